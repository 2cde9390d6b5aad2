package com.renlenia.yosoyubb.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.renlenia.yosoyubb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.renlenia.yosoyubb");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(login.findViewById(R.id.et_rut) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_contrasena) instanceof EditText);
        assertTrue(login.findViewById(R.id.btn_login) instanceof Button);
    }
}
