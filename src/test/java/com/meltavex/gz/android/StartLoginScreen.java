package com.meltavex.gz.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.gz.android.activitys.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the launcher, LoginActivity, under Robolectric against the backend
 * stand-in, printing what the screen shows. Not one of the tests (its name keeps it out of them).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginScreen extends AppTestSupport {

	@Test
	public void show() {
		LoginActivity login = start(LoginActivity.class);
		System.out.println("== " + login.getClass().getSimpleName() + " (backend stand-in on 127.0.0.1:"
				+ backend.port() + ") ==");
		print(login.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("[field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
		} else if (view instanceof Button) {
			System.out.println("[button] " + ((Button) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[text] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
