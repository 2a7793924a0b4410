package app.features;

public class FeatureFlags {
}
