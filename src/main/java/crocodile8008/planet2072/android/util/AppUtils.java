/*
 * Static Android UI helpers: a rate prompt shown only for store installs, a height-collapse
 * animation for a view, a cached custom font for text views, and a pass-through libGDX shader. The
 * rate dialog wires its buttons to RateClickListener and CancelClickListener, and collapseView
 * drives CollapseAnimation.
 */
package crocodile8008.planet2072.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import crocodile8008.planet2072.android.R;

@SuppressWarnings("deprecation")
public class AppUtils {
	
	/**
	 * Loaded on the first applyFont call and shared by all later ones; being static, it outlives
	 * any one Context.
	 */
	private static Typeface currentFont;
	
	 @SuppressWarnings("deprecation")
	public static void showRateDialog(final Activity pActivity) {

	        final PackageManager packageManager = pActivity.getPackageManager();
	        String installerPackageName = packageManager.getInstallerPackageName(pActivity.getPackageName());

	        AppLog.info("installationSource: " + installerPackageName);   
	        
	        // With no recorded installer the dialog stays hidden, and it also stays hidden unless
	        // the installer package name contains one of two substrings.
	        if (installerPackageName == null
	                || (!installerPackageName.contains("google") && !installerPackageName.contains("android"))) {
	            return;
	        }

	        try {
	            final AlertDialog.Builder builder = new AlertDialog.Builder(
	                    new ContextThemeWrapper(pActivity, android.R.style.Theme_Holo_Light_Dialog));
	            builder.setCancelable(true);

	            builder.setMessage(pActivity.getString(R.string.ask_rate_on_google_play));

	            DialogInterface.OnClickListener listenerOk = new RateClickListener(pActivity);
	            DialogInterface.OnClickListener listenerCancel = new CancelClickListener();
	            builder.setPositiveButton(pActivity.getString(R.string.ok), listenerOk);
	            builder.setNegativeButton(pActivity.getString(R.string.exit_no), listenerCancel);


	            final AlertDialog dialog = builder.create();

	            dialog.show();
	        } catch (Exception e) {
	            // failures to show the dialog are ignored
	        }
	    }
	 
	 public static void collapseView(View v, float density) {
	        // Uses the measured height, so the view must already be laid out; a zero height gives
	        // a zero-length animation.
	        final int initialHeight = v.getMeasuredHeight();

			Animation a = new CollapseAnimation(v, initialHeight);
	        // Two milliseconds per dp of height, with the dp value truncated: 300 px at density
	        // 2.0 is 150 dp and runs 300 ms.
	        a.setDuration((long) ((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 2.0f));
	        v.startAnimation(a);
	 }
	 
	 public static void applyFont(TextView view) {
		 if (currentFont == null) {
			 // Only the first call reads the asset; later views share the same Typeface.
			 currentFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/graf.ttf");
		 }
		 view.setTypeface(currentFont);
	 }
	 
	 public static ShaderProgram createPlainShader() {

	        // Same static flag as in SoundManager.createAmbientShader; this fragment shader writes
	        // each texel unchanged.
	        ShaderProgram.pedantic = false;
	        final String vertexShader =
	                "attribute vec4 a_position;\n" +
	                "attribute vec2 a_texCoord;\n" +
	                "varying vec2 v_texCoords;\n" +
	                "\n" +
	                "void main()\n" +
	                "{\n" +
	                "   v_texCoords = a_texCoord;\n" +
	                "   gl_Position = a_position;\n" +
	                "}\n";

	        final String fragmentShader =
	                "#ifdef GL_ES\n"
	                + "precision lowp float;\n"
	                + "#define MED mediump\n"
	                + "#else\n"
	                + "#define MED \n"
	                + "#endif\n"
	                + "varying MED vec2 v_texCoords;\n"
	                + "uniform sampler2D u_texture;\n"
	                + "void main()\n"
	                + "{\n"
	                + "gl_FragColor = texture2D(u_texture, v_texCoords);\n"
	                + "}\n";

	        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
	        // Compile errors are only logged; the program is returned either way.
	        if (!shader.isCompiled()) {
	            Gdx.app.log("ERROR", shader.getLog());
	        }

	        return shader;
	    }
	 
	 public boolean isExpired() {
	        return 0 > System.currentTimeMillis();
	    }

}
