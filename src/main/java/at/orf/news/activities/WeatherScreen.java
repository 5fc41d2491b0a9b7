package at.orf.news.activities;

import base.ContentHost;

/**
 * The weather screen: the weather pages with their tabs.
 */
public class WeatherScreen extends ContentHost {
}
