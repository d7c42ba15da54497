package com.mb.slideglass;

import android.content.Intent;

import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The application starts with all its SDK inits, and a first-commit screen opens with its layout. */
public class AppStartTest extends AppTest {

    @Test
    public void appStartsAndTheMessageTabShowsItsTitle() {
        // Checks that the application object was created and registered as the singleton before
        // any screen starts.
        assertTrue(App.app != null && App.getInstance() == App.app);
        assertTrue(ImageLoader.getInstance().isInited());
        // fragmentpage 4 opens the tab whose title this test looks for.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 4));
        assertTrue(shows(main, "消息列表"));
    }
}
