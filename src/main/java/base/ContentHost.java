/*
 * Gives every screen a public NewsApp field, which nothing in this class assigns.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

import at.orf.news.NewsApp;

/**
 * Base of the app's screens: an AppCompatActivity that holds the application.
 */
public class ContentHost extends AppCompatActivity {

    public NewsApp app;
}
