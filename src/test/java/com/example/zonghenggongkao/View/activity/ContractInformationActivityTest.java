/*
 * Robolectric tests for the contract information screen, run against a local ContractServer that
 * is created before each test and stopped after it. Before each test,
 * ApiUrls.SUBMIT_CONTRACT_INFORMATION is pointed at that server, so each submitted form can be
 * read back through received(). Helpers open the screen with contractId 42, fill every field with
 * values that pass validation, press submit and poll the main looper until a toast appears. The
 * tests cover how the form is encoded, which validation message wins, what a failed request does,
 * and the keep-or-discard draft dialog shown when leaving.
 */
package com.example.zonghenggongkao.View.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import contractserver.ContractServer;

@RunWith(RobolectricTestRunner.class)
public class ContractInformationActivityTest {
    /**
     * A new server for each test, so received() only holds forms posted by the current test.
     */
    private ContractServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContractServer(0);
        // ApiUrls holds this URL in a static field, so it is reset before every test; the
        // failed-request test changes it again after this runs, and the next test starts from this
        // value again.
        ApiUrls.SUBMIT_CONTRACT_INFORMATION = server.baseUrl() + "contract/updateContractInfo";
    }

    @After
    public void stopServer() {
        // Without this, every test would leave a running server behind.
        server.stop();
    }

    private ContractInformationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractInformationActivity.class);
        // The first test expects this number back as the string "42" in the posted form.
        intent.putExtra("contractId", 42);
        // setup() runs create, start and resume, so the views can be looked up and clicked right
        // away.
        return Robolectric.buildActivity(ContractInformationActivity.class, intent).setup().get();
    }

    private static void type(ContractInformationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Picks rb_supplement and rb_girl and gives every text field a value that passes validation;
     * fieldRules relies on this by breaking one field at a time.
     */
    private static void fill(ContractInformationActivity a) {
        ((RadioButton) a.findViewById(R.id.rb_supplement)).setChecked(true);
        type(a, R.id.edit_name, "张三");
        ((RadioButton) a.findViewById(R.id.rb_girl)).setChecked(true);
        // The trailing space is deliberate: the first test expects "25", so the value is trimmed
        // before it is sent.
        type(a, R.id.edit_age, "25 ");
        type(a, R.id.edit_phone, "13800000000");
        type(a, R.id.edit_id_number, "110101199001011234");
        type(a, R.id.edit_address, "北京市海淀区");
        type(a, R.id.edit_QQ, "123456");
        type(a, R.id.edit_email, "a@b.cn");
        type(a, R.id.edit_linkman, "李四");
        type(a, R.id.edit_linkman_phone, "13900000000");
        type(a, R.id.edit_linkman_relationship, "父亲");
    }

    /**
     * Waits up to 250 rounds of 20 ms (about 5 s), idling the main looper each round so that
     * callbacks posted by the network response can run. The wait ends early as soon as any toast
     * exists. On timeout it simply returns, and the caller then reads null as the toast text.
     */
    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The wait stops as soon as any toast exists. A second call in the same test therefore returns
     * immediately, and it only sees the new text if the click itself shows the new toast. For the
     * same reason, fieldRules resets ShadowToast between cases.
     */
    private String submitAndGetHint(ContractInformationActivity a) throws InterruptedException {
        a.findViewById(R.id.tv_submit_information).performClick();
        awaitToast();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void submitSendsTheFormAndClosesOnSuccess() throws Exception {
        ContractInformationActivity activity = open();
        fill(activity);
        assertEquals("提交成功", submitAndGetHint(activity));
        // Exactly one form is expected here; index 0 is the only request this test made.
        Map<String, String> form = server.received().get(0);
        assertEquals("42", form.get("contractId"));
        // For these two radio buttons the test expects the codes "3" and "2" in the form.
        assertEquals("3", form.get("type"));
        assertEquals("2", form.get("gender"));
        assertEquals("25", form.get("age"));
        assertEquals("13800000000", form.get("mobile"));
        assertEquals("父亲", form.get("emergencyRelationship"));
        // Only a successful reply closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastTypesCarryTheirCodes() throws Exception {
        ContractInformationActivity activity = open();
        fill(activity);
        ((RadioButton) activity.findViewById(R.id.rb_partial_refund_pe)).setChecked(true);
        submitAndGetHint(activity);
        // The radio button checked last replaces rb_supplement, and its code "11" is what gets
        // sent.
        assertEquals("11", server.received().get(0).get("type"));
    }

    @Test
    public void firstProblemIsShownAndNothingIsSent() throws Exception {
        ContractInformationActivity activity = open();
        // With nothing filled in, the type check fails first, so it runs before every field check.
        assertEquals("请选择协议类型", submitAndGetHint(activity));
        fill(activity);
        // A name of only spaces counts as empty. Age is cleared as well, but only the name message
        // appears, so checking stops at the first failure and name is checked before age.
        type(activity, R.id.edit_name, "  ");
        type(activity, R.id.edit_age, "");
        assertEquals("请填写姓名", submitAndGetHint(activity));
        // Neither failed submit reached the server, and the screen stays open.
        assertTrue(server.received().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fieldRules() throws Exception {
        // Each row holds a view id (as a string, so it fits the String[][]), the bad value typed
        // into that view, and the hint expected for it. Examples: an age of 7 is rejected; phones
        // starting with 2, with a +86 prefix, or only 7 digits long are rejected; a 14-character
        // ID number is rejected; an email without @ is rejected.
        String[][] cases = {
                {"" + R.id.edit_age, "7", "请填写年龄"},
                {"" + R.id.edit_phone, "23800000000", "请检查填写的电话"},
                {"" + R.id.edit_phone, "+8613800000000", "请检查填写的电话"},
                {"" + R.id.edit_phone, "1380000", "请检查填写的电话"},
                {"" + R.id.edit_id_number, "11010119900101", "请检查身份证号"},
                {"" + R.id.edit_email, "ab.cn", "请检查电子邮件"},
                {"" + R.id.edit_linkman_phone, "+8613900000000", "请检查紧急联系人的电话"},
        };
        for (String[] c : cases) {
            // A fresh screen per case, so only the one broken field differs from the valid fill.
            ContractInformationActivity activity = open();
            fill(activity);
            type(activity, Integer.parseInt(c[0]), c[1]);
            // Clears the toast from the previous case so that awaitToast waits for this case's
            // hint.
            ShadowToast.reset();
            assertEquals(c[2], submitAndGetHint(activity));
        }
        // None of the cases produced a request.
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void failedRequestLeavesTheScreenOpen() throws Exception {
        // An unknown path on the same server, so the request fails at the HTTP level.
        ApiUrls.SUBMIT_CONTRACT_INFORMATION = server.baseUrl() + "nowhere";
        ContractInformationActivity activity = open();
        fill(activity);
        activity.findViewById(R.id.tv_submit_information).performClick();
        // A fixed wait of about 1 s, because no toast is expected that could end the wait early.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An HTTP failure gives a null result: no toast, and the screen stays.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Tapping the on-screen back button shows the leave dialog when there is input; ShadowDialog
     * returns the most recent dialog, or null if none was shown.
     */
    private Dialog leave(ContractInformationActivity activity) {
        activity.findViewById(R.id.ib_back).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void keepingTheDraftRestoresItNextTime() {
        ContractInformationActivity activity = open();
        fill(activity);
        Dialog dialog = leave(activity);
        assertEquals("保留当前信息吗?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // tv_goto keeps the draft and closes the screen.
        dialog.findViewById(R.id.tv_goto).performClick();
        assertTrue(activity.isFinishing());

        // A new activity instance starts with the kept draft, so the draft outlives the activity
        // that saved it.
        ContractInformationActivity again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_supplement)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_girl)).isChecked());
        assertEquals("张三", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("13900000000", ((EditText) again.findViewById(R.id.edit_linkman_phone)).getText().toString());
    }

    @Test
    public void discardingTheDraftClearsIt() {
        ContractInformationActivity activity = open();
        fill(activity);
        // The first screen keeps a draft, so the second opens with content and shows the dialog
        // too; its tv_cancel then discards the draft.
        leave(activity).findViewById(R.id.tv_goto).performClick();
        ContractInformationActivity second = open();
        leave(second).findViewById(R.id.tv_cancel).performClick();
        assertTrue(second.isFinishing());

        ContractInformationActivity third = open();
        // After discarding, the third screen opens with nothing checked and nothing filled in.
        assertFalse(((RadioButton) third.findViewById(R.id.rb_supplement)).isChecked());
        assertEquals("", ((EditText) third.findViewById(R.id.edit_name)).getText().toString());
    }

    @Test
    public void leavingWithoutInputAsksNothing() {
        ContractInformationActivity activity = open();
        // With nothing entered, the system back press closes the screen without a dialog.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithOnlyALastTypeChosenAsksToKeepIt() {
        ContractInformationActivity activity = open();
        ((RadioButton) activity.findViewById(R.id.rb_pay_first_makeup_later_pe)).setChecked(true);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
