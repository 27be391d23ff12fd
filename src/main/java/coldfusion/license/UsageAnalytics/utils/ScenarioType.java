package coldfusion.license.UsageAnalytics.utils;

/**
 * The usage-analytics scenario of an activation response.
 */
public enum ScenarioType {
}
