/*
 * Adds account helpers to the app test base: login fills in and submits LoginActivity's form the
 * way a user would and returns the activity, and user looks up a row of the test backend's users
 * table by phone.
 */
package com.mb.slideglass.account;

import android.content.Intent;

import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.LoginActivity;

import org.json.JSONObject;

/** Account tests: a way to log in through LoginActivity. */
public abstract class AccountTest extends AppTest {

    protected LoginActivity login(String phone, String password, boolean enterprise) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_psw, password);
        // Chooses a personal or an enterprise login before submitting.
        login.findViewById(enterprise ? R.id.rb_enterprise : R.id.rb_personal).performClick();
        click(login, R.id.btn_login);
        return login;
    }

    protected JSONObject user(String phone) {
        for (JSONObject row : backend.table("users")) {
            if (row.optString("Phone").equals(phone)) return row;
        }
        // Returns null when no row has that phone.
        return null;
    }
}
