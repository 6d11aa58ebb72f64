/*
 * Follows the app's start path for a person to watch. It builds the launcher activity from the
 * package's launch intent, opens each activity that is started through login, and then taps every
 * tab of the main screen. After each step, show lays the screen out, prints its visible texts and
 * writes a numbered PNG; native graphics mode makes the drawing produce real pixels. Server
 * replies arrive on other threads, so the code idles the main looper between short sleeps until
 * they have been handled.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.shengyiyun.broker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: brings up the stand-in server, launches the app's launcher screen as the system would
 * and follows it through login with a seeded account to the main screen, printing each screen and
 * saving a screenshot of it under target/. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Rule
	public TestServer server = new TestServer();

	/**
	 * Numbers the screenshots in the order show is called, which keeps their file names distinct
	 * within a run.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + server.server.url());
		// The launcher activity is looked up from the manifest instead of being named, so the walk
		// starts where a device would start.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		show(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get());

		// One second of looper time lets the launcher's timed jump to the next screen fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity login = show(open(TestServer.next()));
		((EditText) login.findViewById(R.id.edt_company_id)).setText("1005");
		((EditText) login.findViewById(R.id.edt_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
		System.out.println("typed company 1005, account 13800000001, password 123456; tapping 登录");
		// The click sends the login request; show(login) captures the login screen before the
		// reply starts the main screen.
		login.findViewById(R.id.btn_login).performClick();
		show(login);

		Activity main = show(open(TestServer.next()));
		System.out.println("logged in as " + BrokerApplication.currBroker.getName() + " of company "
				+ BrokerApplication.currBroker.getCompanyName());

		// 每个标签：点它，等服务器的回复，显示它（私信标签打开私信列表）
		ViewGroup tabs = main.findViewById(R.id.ll_tabs);
		// Every child of the tab strip is cast to TextView to print its label, so the strip may
		// hold only TextViews.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			System.out.println("tapping tab " + ((TextView) tabs.getChildAt(i)).getText());
			tabs.getChildAt(i).performClick();
			settle();
			// A tab that starts another activity is opened and shown in place of main. A tab that
			// starts nothing, or starts main again, is shown as main.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null && !started.getComponent().getClassName().equals(main.getClass().getName())) {
				Activity screen = open(started);
				settle();
				show(screen);
			} else {
				show(main);
			}
		}
	}

	/** Lets the server's replies arrive for a moment. */
	private static void settle() throws InterruptedException {
		// About a second of idling in 10ms steps; unlike TestServer.await it has no condition, so
		// a reply that comes later is not waited for.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// Builds and fully sets up the activity named in the intent, passing the intent on so that
		// its extras reach the activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Prints the screen's visible texts and saves it as a 480x800 PNG. */
	private Activity show(Activity activity) throws Exception {
		// Measures and lays out the whole window at exactly 480x800 before reading and drawing it,
		// so every screenshot has the same size.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		describe(decor, texts);
		// The path is relative to the working directory, and the target folder has to exist
		// already or FileOutputStream throws.
		File png = new File("target", "start-" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " shows:" + (texts.length() > 0 ? texts : " no text")
				+ "\n  screenshot " + png);
		return activity;
	}

	private static void describe(View view, StringBuilder texts) {
		// Views that are hidden or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().toString();
			// An empty field prints its hint in brackets; the text of a password field is masked
			// with one star per character, so 123456 prints as ******.
			if (text.isEmpty() && tv.getHint() != null)
				text = "[" + tv.getHint() + "]";
			else if (tv.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod)
				text = text.replaceAll(".", "*");
			if (!text.isEmpty())
				texts.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(text);
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			texts.append("\n  ImageView: ").append(view.getResources().getResourceEntryName(view.getId()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
