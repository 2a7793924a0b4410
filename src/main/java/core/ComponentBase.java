package core;

public abstract class ComponentBase {
}
