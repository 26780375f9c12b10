package com.valdario.activities;

import android.content.Intent;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.launchsdk.LaunchSdk;
import cn.splashsdk.SplashSdk;

import com.valdario.R;
import com.valdario.util.DensityUtil;
import com.valdario.util.VersionUtil;
import com.valdario.listener.AnimationEndListener;

/**
 * 开屏页面
 */
public final class ACSplash extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化第三方组件
		SplashSdk.init(this);
		LaunchSdk.init(this);

		// 沉浸式全屏显示
		final View decorView = getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Runs whenever the fullscreen flag is cleared, such as when the bars are
					// brought back, and hides them again if VersionUtil allows.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						if (VersionUtil.shouldHideSystemUi()) {
							decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_FULLSCREEN);
						}
					}
				}
			});
		} else {
			// Below KitKat the flags are set once with no listener; devices without immersive
			// layout support only dim the bars.
			if (VersionUtil.supportsImmersiveLayout()) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		}

		this.setContentView(R.layout.ac_splash);

		// 绘制径向渐变背景
		final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.splash_root_rl);
		// The gradient center sits at half the width and a third of the height, with a radius of
		// two thirds of the height; on a 1080x1920 screen that is center (540, 640) and radius
		// 1280.
		int[] screenSize = DensityUtil.getScreenSize(this);
		final float centerX = (float) screenSize[0] / 2;
		final float centerY = (float) screenSize[1] / 3;
		final float radius = (float) screenSize[1] * 2 / 3;

		ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				// The width and height passed in are ignored; the shader always uses the
				// screen-based values captured above.
				return new RadialGradient(centerX, centerY, radius,
						0xFFDF4147, 0xFF921812, Shader.TileMode.CLAMP);
			}
		};
		PaintDrawable drawable = new PaintDrawable();
		drawable.setShape(new RectShape());
		drawable.setShaderFactory(shaderFactory);

		rootLayout.setBackgroundDrawable(drawable);

		// 调整图标的位置
		ImageView logoView = (ImageView) findViewById(R.id.splash_logo_iv);
		// Places the logo's top 96dp above the gradient center, so a 192dp-tall logo sits centered
		// on it; at 3 px per dp, 640 - 576/2 = 352.
		int logoTop = (int) (centerY - DensityUtil.dipToPx(this, 192.0F) / 2.0F);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
		params.setMargins(0, logoTop, 0, 0);
		logoView.setLayoutParams(params);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		logoView.startAnimation(animation);

		// 使版权信息依次可见
		final TextView versionView = (TextView) findViewById(R.id.splash_cr_tv);

		animation = new AlphaAnimation(0, 1);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		// The 500 ms offset plus the 1500 ms duration makes this fade end together with the 2000
		// ms logo fade.
		animation.setStartOffset(500);

		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						final Intent intent = new Intent(ACSplash.this, ACTBDate.class);
						startActivity(intent);
						// Finishing removes the splash from the back stack, so Back from the main
						// page does not return here.
						ACSplash.this.finish();
					}
				}, 1000);
			}
		});
		versionView.startAnimation(animation);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && VersionUtil.shouldHideSystemUi()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
}
