package core;

public interface ComponentFeature {
}
