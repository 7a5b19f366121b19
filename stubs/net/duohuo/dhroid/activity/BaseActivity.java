/*
 * Stand-in for the dhroid framework (not served by any registry): the base of the app's screens.
 * setContentView fills the @InjectView fields; the account is signed in to the IM stand-in.
 */
package net.duohuo.dhroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.gz.android.BaseApplication;
import com.yuntongxun.kitsdk.ECDeviceKit;

import net.duohuo.dhroid.OnLoginListener;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.annotation.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

	public EventBus eventBus = EventBus.getDefault();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTack.getInstanse().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTack.getInstanse().removeActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View back = findViewById(getResources().getIdentifier("img_back", "id", getPackageName()));
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		injectViews();
	}

	private void injectViews() {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				// inflated layouts first, so that the views inside them can be looked up
				if (inject.layout() != -1) {
					fields.add(0, field);
				} else {
					fields.add(field);
				}
			}
		}
		try {
			for (Field field : fields) {
				InjectView inject = field.getAnnotation(InjectView.class);
				field.setAccessible(true);
				View view;
				if (inject.layout() != -1) {
					view = getLayoutInflater().inflate(inject.layout(), null);
				} else if (!TextUtils.isEmpty(inject.inView())) {
					Field parent = findField(inject.inView());
					parent.setAccessible(true);
					view = ((View) parent.get(this)).findViewById(inject.id());
				} else {
					view = findViewById(inject.id());
				}
				field.set(this, view);
				if (view != null && !TextUtils.isEmpty(inject.click())) {
					final Method method = getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								method.invoke(BaseActivity.this, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private Field findField(String name) throws NoSuchFieldException {
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	/** Signs this account in to the IM service. */
	public void login(String account) {
		ECDeviceKit.getInstance().login(account);
	}

	public void isLogin(OnLoginListener listener) {
		listener.onLoginState(!TextUtils.isEmpty(ECDeviceKit.getInstance().getUserId()));
	}
}
