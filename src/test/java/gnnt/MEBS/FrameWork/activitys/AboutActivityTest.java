/*
 * Drives AboutActivity end to end against the server running on the test's data copy. Each test
 * loads the config, clicks the main screen's About button and builds the activity from the intent
 * that click recorded. It then checks what the screen shows once the contact details arrive. The
 * served about.json is edited, cut down to two fields, deleted or replaced by HTML to reach the
 * filled, partly hidden and failure paths. The failure dialog offers retry and cancel.
 */
package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;

public class AboutActivityTest extends ServerTestBase {

    /**
     * Builds AboutActivity from the intent the About button records rather than directly, so the
     * button's target is tested too. loadConfig runs first so AppConfig holds the served config,
     * as it would after LoadActivity.
     */
    private AboutActivity openFromMainScreen() throws Exception {
        loadConfig();
        OneMarketMainActivity main = Robolectric.buildActivity(OneMarketMainActivity.class).setup().get();
        main.findViewById(R.id.btnAbout).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void showsTheContactDetailsAndTheAgreement() throws Exception {
        AboutActivity about = openFromMainScreen();
        assertEquals("Version 1.0.0", text(about, R.id.txtVesion));
        // The version text is there at once, but the contact fields appear only after the fetch
        // completes. So the test polls until the mail text is non-empty before reading any of
        // them.
        waitFor(() -> text(about, R.id.txtEmail).length() > 0);
        assertEquals("service@example.com", text(about, R.id.txtEmail));
        assertEquals("www.example.com", text(about, R.id.txtWebAddress));
        assertEquals("400-000-0000", text(about, R.id.txtAboutPhone));
        assertEquals("2026-08-01", text(about, R.id.txtDate));
        assertEquals("版权所有：示例市场", text(about, R.id.txtCopyRight));
        for (int id : new int[]{R.id.trWeb, R.id.tvWeb, R.id.trPhone, R.id.tvEmail, R.id.trEmail, R.id.trPublic}) {
            assertEquals(View.VISIBLE, about.findViewById(id).getVisibility());
        }
        // trZSPhone stays hidden even though every other row here is filled.
        assertEquals(View.GONE, about.findViewById(R.id.trZSPhone).getVisibility());

        assertEquals(about.getString(R.string.txtAgreementZongyihui), text(about, R.id.btnAgreement));
        about.findViewById(R.id.btnAgreement).performClick();
        AgreementActivity agreement = start(shadowOf(about).getNextStartedActivity());
        TextView agreementText = (TextView) ((ScrollView) shadowOf(agreement).getContentView()).getChildAt(0);
        assertEquals(about.getString(R.string.agreement), agreementText.getText().toString());
        about.findViewById(R.id.imgBtn_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void hidesTheRowsOfEmptyFields() throws Exception {
        Files.writeString(data.resolve("filestore/about.json"), "{\"mail\": \"service@example.com\", \"website\": \"\"}");
        AboutActivity about = openFromMainScreen();
        waitFor(() -> text(about, R.id.txtEmail).length() > 0);
        for (int id : new int[]{R.id.trWeb, R.id.tvWeb, R.id.trPhone, R.id.trPublic, R.id.txtPublic, R.id.txtCopyRight, R.id.trZSPhone}) {
            assertEquals(View.GONE, about.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.trEmail).getVisibility());
    }

    @Test
    public void failureOffersRetryAndCancel() throws Exception {
        // With about.json deleted the request fails. The positive button retries, which fails
        // again and shows a second dialog. waitForDialog is given the first dialog so it waits for
        // the new one, whose negative button then finishes the activity.
        Files.delete(data.resolve("filestore/about.json"));
        AboutActivity about = openFromMainScreen();
        AlertDialog dialog = waitForDialog(null);
        assertEquals("获取信息失败!", message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        click(waitForDialog(dialog), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(about.isFinishing());
    }

    @Test
    public void bodyThatIsNotJsonAlsoFails() throws Exception {
        // A body that is not JSON ends in the same failure message as a missing file.
        Files.writeString(data.resolve("filestore/about.json"), "<html>error</html>");
        openFromMainScreen();
        assertEquals("获取信息失败!", message(waitForDialog(null)));
    }
}
