package com.pelnemex.is.gold.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.view.popup.InputRecommenderPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(Phone.Runner.class)
public class InstallReferrerReceiverTest {
    private final TIGApplication app = TIGApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    private void referrer(String value) {
        new InstallReferrerReceiver().onReceive(app,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value));
    }

    @Test
    public void aNumericReferrerIsStoredAndOfferedInTheRecommenderPopupOnTheMainScreen() throws Exception {
        Phone.launch();
        Phone.waitFor(() -> app.isReadyToStart()); // the first-run guide has counted down
        referrer("2345678");
        assertEquals("2345678", TIGApplication.getUserInfo().getReferrerId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputRecommenderPopup);
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.code_edit_text);
        assertEquals("2345678", code.getText().toString());
    }

    @Test
    public void aNonNumericReferrerIsIgnoredAndNoPopupOpensBeforeTheMainScreen() {
        referrer("ABCD234");
        referrer("");
        assertNull(TIGApplication.getUserInfo().getReferrerId());
        referrer("3456789");
        assertEquals("3456789", TIGApplication.getUserInfo().getReferrerId());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
