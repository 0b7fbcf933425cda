/*
 * An Android screen for filling in and submitting a contract holder's personal details and
 * agreement type. On start it builds the views, reads contractId from the launching intent and
 * refills the form from values kept in preferences. Submitting checks each field in a fixed order,
 * copies the values into a ContractSubmitBean and posts them as form parameters through a
 * FormRequest subclass; a successful reply closes the screen. Leaving by the back key or back
 * button with anything entered opens a dialog that either stores the form in preferences or resets
 * the stored keys, then finishes. Touches outside the focused EditText hide the soft keyboard.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.ContractSubmitBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LiumRadioGroup;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.PreferenceUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.d.b.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 合同信息修改
 *
 */
public class ContractInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;

    /**
     * Eleven radio buttons for the agreement type, one per numeric code 1 to 11; restoreInfo
     * checks them by field, while submit and saveInfo find them by label text and position inside
     * typeGroup.
     */
    private RadioButton supplementNoPassFullRefundRadio;
    private RadioButton admitRadio;
    private RadioButton unagreementRadio;
    private RadioButton systemRebatesRadio;
    private RadioButton payFirstMakeupLaterRadio;
    private RadioButton partialRefundRadio;
    private RadioButton rebatesRadio;
    private RadioButton supplementRadio;
    private RadioButton notSureRadio;
    private RadioButton bestNoPassFullWithdrawRadio;
    private RadioButton unbestNoPassFullWithdrawRadio;
    /**
     * Parent of the type buttons; submit and hasUnsavedInput cast children 0 to 10 to RadioButton,
     * so it must hold at least eleven children and each of them must be a RadioButton.
     */
    private LiumRadioGroup typeGroup;
    private EditText nameEdit;
    private RadioButton boyRadio;
    private RadioButton girlRadio;
    /**
     * Parent of the gender buttons; children 0 and 1 are read by position, so both must exist and
     * be RadioButtons.
     */
    private LiumRadioGroup genderGroup;
    private EditText ageEdit;
    private EditText phoneEdit;
    private EditText idCardEdit;
    private EditText addressEdit;
    private EditText qqEdit;
    private EditText emailEdit;
    private EditText linkmanEdit;
    private EditText linkmanPhoneEdit;
    private EditText linkmanRelationEdit;
    private TextView submitButton;
    /**
     * Taken from the intent extra "contractId" in onSetupContent, with 0 when the extra is absent,
     * and sent unchanged with every submission.
     */
    private int contractId;

    /**
     * Set to the activity itself when the instance is built; used for toasts, preferences, the
     * dialog and the request.
     */
    private Context context = this;

    /**
     * Fills a bean and stops at the first field that fails, showing a hint toast and returning
     * without sending anything; only when every check passes is the bean handed to submitToServer.
     * The order of checks is type, name, gender, age, mobile, ID number, address, QQ, email,
     * emergency contact, their phone and their relationship.
     */
    private void submit() {
        //封装参数
        //协议类型data
        ContractSubmitBean informationUpdateBean = new ContractSubmitBean();
        // Maps the checked button's label to a code: " 非协议" gives 1 through " 部分退款（含体检）" gives 11.
        // Labels must match the layout text exactly, leading space included; a label that matches
        // none leaves the type unset.
        for (int i = 0; i < typeGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) typeGroup.getChildAt(i);
            if (radioButton.getText().toString().equals(" 非协议")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(1);
            } else if (radioButton.getText().toString().equals(" 部分退款")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(2);
            } else if (radioButton.getText().toString().equals(" 先交后补(有条件)")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(3);
            } else if (radioButton.getText().toString().equals(" 状元不过全退(有条件)")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(4);
            } else if (radioButton.getText().toString().equals(" 非状元不过全退(有条件)")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(5);
            } else if (radioButton.getText().toString().equals(" 不确定")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(6);
            } else if (radioButton.getText().toString().equals(" 录取补交")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(7);
            } else if (radioButton.getText().toString().equals(" 先交后补不过全退")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(8);
            } else if (radioButton.getText().toString().equals(" 系统班部分退款")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(9);
            } else if (radioButton.getText().toString().equals(" 先交后补（含体检）")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(10);
            } else if (radioButton.getText().toString().equals(" 部分退款（含体检）")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setType(11);
            }
        }
        //校验表单的完整性
        //校验协议类型
        RadioButton button_1 = (RadioButton) typeGroup.getChildAt(0);
        RadioButton button_2 = (RadioButton) typeGroup.getChildAt(1);
        RadioButton button_3 = (RadioButton) typeGroup.getChildAt(2);
        RadioButton button_4 = (RadioButton) typeGroup.getChildAt(3);
        RadioButton button_5 = (RadioButton) typeGroup.getChildAt(4);
        RadioButton button_6 = (RadioButton) typeGroup.getChildAt(5);
        RadioButton button_7 = (RadioButton) typeGroup.getChildAt(6);
        RadioButton button_8 = (RadioButton) typeGroup.getChildAt(7);
        RadioButton button_9 = (RadioButton) typeGroup.getChildAt(8);
        RadioButton button_10 = (RadioButton) typeGroup.getChildAt(9);
        RadioButton button_11 = (RadioButton) typeGroup.getChildAt(10);
        // Presence of a type is checked by position, independent of the label match above, so a
        // checked button whose text matched nothing still passes this test.
        if (button_1.isChecked() || button_2.isChecked() || button_3.isChecked() || button_4.isChecked()
                || button_5.isChecked() || button_6.isChecked() || button_7.isChecked()
                || button_8.isChecked()||button_9.isChecked()||button_10.isChecked()||button_11.isChecked()) {

        } else {
            // A toast and an early return is the pattern for every failed check below; fields
            // after the failing one are not examined.
            ToastUtils.showHint(context,"请选择协议类型");
            return;
        }
        //姓名name
        if ("".equals(nameEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写姓名");
            return;
        } else
            informationUpdateBean.setName(nameEdit.getText().toString().trim());
        //性别gender
        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            // Each gender child is cast to RadioButton; "男" maps to 1 and "女" to 2.
            RadioButton radioButton = (RadioButton) genderGroup.getChildAt(i);
            if (radioButton.getText().toString().equals("男")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setGender(1);
            } else if (radioButton.getText().toString().equals("女")) {
                if (radioButton.isChecked())
                    informationUpdateBean.setGender(2);
            }
        }
        // Gender is required: if neither of the first two children is checked the method stops
        // here.
        RadioButton genderBoy = (RadioButton) genderGroup.getChildAt(0);
        RadioButton genderGirl = (RadioButton) genderGroup.getChildAt(1);
        if (genderBoy.isChecked() || genderGirl.isChecked()) {

        } else {
            ToastUtils.showHint(context,"请选择性别");
            return;
        }
        //年龄age
        if ("".equals(ageEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写年龄");
            return;
        } else if (ageEdit.getText().toString().trim().length() < 2) {
            // Any trimmed age shorter than two characters is refused, so "9" fails while "25"
            // passes and is parsed to 25.
            ToastUtils.showHint(context,"请填写年龄");
            return;
        } else informationUpdateBean.setAge(Integer.parseInt(ageEdit.getText().toString().trim()));
        //电话mobile
        if ("".equals(phoneEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写电话");
            return;
        }
        // The first character of the trimmed number must be 1, so "13800000000" passes and
        // "23800000000" or "+8613800000000" is rejected.
        char phoneFirstChar = phoneEdit.getText().toString().trim().charAt(0);
        // The length test uses the untrimmed text, so at least 11 characters are needed: a
        // 10-digit "1380000000" is refused, while "13800000000" is stored as typed.
        if (phoneEdit.getText().length() < 11 || phoneFirstChar != '1') {
            ToastUtils.showHint(context,"请检查填写的电话");
            return;
        } else informationUpdateBean.setMobile(phoneEdit.getText().toString());
        //身份证号idCard
        if ("".equals(idCardEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写身份证号");
            return;
        }
        // Only length is tested, against the untrimmed text: 17 characters are refused and 18 or
        // more are accepted as typed.
        if (idCardEdit.getText().length() < 18) {
            ToastUtils.showHint(context,"请检查身份证号");
            return;
        } else informationUpdateBean.setIdCard(idCardEdit.getText().toString());
        //现住址address
        if ("".equals(addressEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写住址");
            return;
        } else informationUpdateBean.setAddress(addressEdit.getText().toString());
        //qq
        if ("".equals(qqEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写QQ");
            return;
        } else informationUpdateBean.setQQ(qqEdit.getText().toString());
        //电子邮箱email
        if ("".equals(emailEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写电子邮件");
            return;
        }
        if (emailEdit.getText().toString().contains("@") && emailEdit.getText().toString().contains(".")) {
            informationUpdateBean.setEmail(emailEdit.getText().toString());
        }
        else {
            ToastUtils.showHint(context,"请检查电子邮件");
            return;
        }
        //紧急联系人emergencyPerson
        if ("".equals(linkmanEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写紧急联系人");
            return;
        } else informationUpdateBean.setEmergencyPerson(linkmanEdit.getText().toString());
        //紧急联系人电话emergencyMobile
        if ("".equals(linkmanPhoneEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写紧急联系人电话");
            return;
        }
        // Same rule as the main phone: trimmed text must start with '1' and the untrimmed text
        // must be at least 11 characters long.
        char linkmanPhoneFirstChar = linkmanPhoneEdit.getText().toString().trim().charAt(0);
        if (linkmanPhoneEdit.getText().length() < 11 || linkmanPhoneFirstChar != '1') {
            ToastUtils.showHint(context,"请检查紧急联系人的电话");
            return;
        } else informationUpdateBean.setEmergencyMobile(linkmanPhoneEdit.getText().toString());
        //紧急联系人关系emergencyRelationship
        if ("".equals(linkmanRelationEdit.getText().toString().trim())) {
            ToastUtils.showHint(context,"请填写紧急联系人关系");
            return;
        } else
            informationUpdateBean.setEmergencyRelationship(linkmanRelationEdit.getText().toString());
        // Set last, after all checks, from the value read in onSetupContent.
        informationUpdateBean.setContractId(contractId);
        //提交信息到服务器
        submitToServer(informationUpdateBean);


    }


    /**
     * 判断EditText 内容是否溢出
     *
     * @param editText：可以是单行也可以是多行
     */
    private boolean isContentOverflowing(EditText editText) {
        // Lines currently laid out versus the configured maximum; true only when strictly more
        // lines are shown, e.g. 4 lines with a maximum of 3.
        int lineCount = editText.getLineCount();
        int maxLines = editText.getMaxLines();
        //判断当前行数是否超过设置的最大行数
        return lineCount > maxLines;
    }

    /**
     * Must run after setContentView; every other method reads these fields, and only the back
     * button and submit button get this activity as click listener.
     */
    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        supplementNoPassFullRefundRadio = findViewById(R.id.rb_supplement_no_pass_full_refund);
        admitRadio = findViewById(R.id.rb_admit);
        unagreementRadio = findViewById(R.id.rb_unagreement);
        systemRebatesRadio = findViewById(R.id.rb_system_rebates);
        payFirstMakeupLaterRadio = findViewById(R.id.rb_pay_first_makeup_later_pe);
        partialRefundRadio = findViewById(R.id.rb_partial_refund_pe);
        rebatesRadio = findViewById(R.id.rb_rebates);
        supplementRadio = findViewById(R.id.rb_supplement);
        notSureRadio = findViewById(R.id.rb_not_sure);
        bestNoPassFullWithdrawRadio = findViewById(R.id.rb_best_nopass_fullywithdraw);
        unbestNoPassFullWithdrawRadio = findViewById(R.id.rb_unbest_nopass_fullywithdraw);
        typeGroup = findViewById(R.id.rg_type);
        nameEdit = findViewById(R.id.edit_name);
        boyRadio = findViewById(R.id.rb_boy);
        girlRadio = findViewById(R.id.rb_girl);
        genderGroup = findViewById(R.id.rg_sex);
        ageEdit = findViewById(R.id.edit_age);
        phoneEdit = findViewById(R.id.edit_phone);
        idCardEdit = findViewById(R.id.edit_id_number);
        addressEdit = findViewById(R.id.edit_address);
        qqEdit = findViewById(R.id.edit_QQ);
        emailEdit = findViewById(R.id.edit_email);
        linkmanEdit = findViewById(R.id.edit_linkman);
        linkmanPhoneEdit = findViewById(R.id.edit_linkman_phone);
        linkmanRelationEdit = findViewById(R.id.edit_linkman_relationship);
        submitButton = findViewById(R.id.tv_submit_information);
        submitButton.setOnClickListener(this);
    }

    /**
     * Builds a custom dialog from msg_remove_dialog whose two buttons both end the screen: "保留"
     * stores the form through saveInfo, "不保留" resets the stored keys through clearSavedInfo.
     */
    private void showSaveDialog() {
        final View inflate = View.inflate(context, R.layout.msg_remove_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        //弹出自定义AlertDialog并设置大小
        alertDialog.setView(inflate);
        TextView btn_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView txt_title = inflate.findViewById(R.id.tv_title);
        TextView btn_goto = inflate.findViewById(R.id.tv_goto);
        txt_title.setText("保留当前信息吗?");
        btn_goto.setText("保留");
        btn_cancel.setText("不保留");
        // Saving happens before finish() so the values are in preferences for the next
        // restoreInfo.
        btn_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保留当前信息
                saveInfo();
                alertDialog.dismiss();
                finish();
            }
        });
        // Resetting writes the same defaults that restoreInfo treats as empty, so the next visit
        // opens with a blank form.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除已保存的信息
                clearSavedInfo();
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // The width is set after show() to 80 percent of the display width, e.g. 864 pixels on a
        // 1080-pixel display.
        params.width = (int) (display.getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(params);
    }

    /**
     * Writes type and gender as int 0 and all text keys as empty strings; restoreInfo casts type
     * and gender to int and the others to String, so the stored kinds must stay the same.
     */
    private void clearSavedInfo() {
        PreferenceUtils.put(context, "type", 0);
        PreferenceUtils.put(context, "name", "");
        PreferenceUtils.put(context, "gender", 0);
        PreferenceUtils.put(context, "age", "");
        PreferenceUtils.put(context, "mobile", "");
        PreferenceUtils.put(context, "idCard", "");
        PreferenceUtils.put(context, "address", "");
        PreferenceUtils.put(context, "email", "");
        PreferenceUtils.put(context, "qq", "");
        PreferenceUtils.put(context, "emergencyPerson", "");
        PreferenceUtils.put(context, "emergencyMobile", "");
        PreferenceUtils.put(context, "emergencyRelationship", "");

    }

    /**
     * Stores each field in preferences under the keys restoreInfo reads, with text trimmed and age
     * kept as a string. Type and gender are written only when a matching button is checked, so
     * with none checked the previously stored code stays in place.
     */
    private void saveInfo() {
        //协议类型data
        for (int i = 0; i < typeGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) typeGroup.getChildAt(i);
            if (radioButton.getText().toString().equals(" 非协议")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 1);
            } else if (radioButton.getText().toString().equals(" 部分退款")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 2);
            } else if (radioButton.getText().toString().equals(" 先交后补(有条件)")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 3);
            } else if (radioButton.getText().toString().equals(" 状元不过全退(有条件)")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 4);
            } else if (radioButton.getText().toString().equals(" 非状元不过全退(有条件)")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 5);
            } else if (radioButton.getText().toString().equals(" 不确定")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 6);
            } else if (radioButton.getText().toString().equals(" 录取补交")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 7);
            } else if (radioButton.getText().toString().equals(" 先交后补不过全退")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 8);
            } else if (radioButton.getText().toString().equals(" 系统班部分退款")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 9);
            } else if (radioButton.getText().toString().equals(" 先交后补（含体检）")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 10);
            } else if (radioButton.getText().toString().equals(" 部分退款（含体检）")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "type", 11);
            }
        }
        //姓名name
        PreferenceUtils.put(context, "name", nameEdit.getText().toString().trim());
        //性别gender
        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            // Same label mapping as in submit: "男" is stored as 1 and "女" as 2.
            RadioButton radioButton = (RadioButton) genderGroup.getChildAt(i);
            if (radioButton.getText().toString().equals("男")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "gender", 1);
            } else if (radioButton.getText().toString().equals("女")) {
                if (radioButton.isChecked())
                    PreferenceUtils.put(context, "gender", 2);
            }
        }
        //年龄age
        PreferenceUtils.put(context, "age", ageEdit.getText().toString().trim());
        //电话mobile
        PreferenceUtils.put(context, "mobile", phoneEdit.getText().toString().trim());
        //身份证号idCard
        PreferenceUtils.put(context, "idCard", idCardEdit.getText().toString().trim());
        //现住址address
        PreferenceUtils.put(context, "address", addressEdit.getText().toString().trim());
        //电子邮箱email
        PreferenceUtils.put(context, "email", emailEdit.getText().toString().trim());
        //qq
        PreferenceUtils.put(context, "qq", qqEdit.getText().toString().trim());
        //紧急联系人emergencyPerson
        PreferenceUtils.put(context, "emergencyPerson", linkmanEdit.getText().toString().trim());
        //紧急联系人电话emergencyMobile
        PreferenceUtils.put(context, "emergencyMobile", linkmanPhoneEdit.getText().toString().trim());
        //紧急联系人关系emergencyRelationship
        PreferenceUtils.put(context, "emergencyRelationship", linkmanRelationEdit.getText().toString().trim());

    }

    /**
     * True as soon as any type or gender button is checked or any text field holds something other
     * than spaces; a fully blank form gives false and the screen closes without a dialog.
     */
    private boolean hasUnsavedInput() {
        //校验协议类型
        RadioButton button_1 = (RadioButton) typeGroup.getChildAt(0);
        RadioButton button_2 = (RadioButton) typeGroup.getChildAt(1);
        RadioButton button_3 = (RadioButton) typeGroup.getChildAt(2);
        RadioButton button_4 = (RadioButton) typeGroup.getChildAt(3);
        RadioButton button_5 = (RadioButton) typeGroup.getChildAt(4);
        RadioButton button_6 = (RadioButton) typeGroup.getChildAt(5);
        RadioButton button_7 = (RadioButton) typeGroup.getChildAt(6);
        RadioButton button_8 = (RadioButton) typeGroup.getChildAt(7);
        RadioButton button_9 = (RadioButton) typeGroup.getChildAt(8);
        RadioButton button_10 = (RadioButton) typeGroup.getChildAt(9);
        RadioButton button_11 = (RadioButton) typeGroup.getChildAt(10);

        // All eleven type buttons are checked by position here, as in submit.
        boolean typeChosen = button_1.isChecked() || button_2.isChecked() || button_3.isChecked() || button_4.isChecked()
                || button_5.isChecked() || button_6.isChecked() || button_7.isChecked()
                || button_8.isChecked()||button_9.isChecked()||button_10.isChecked()||button_11.isChecked();
        //姓名name
        boolean hasInput = typeChosen || !"".equals(nameEdit.getText().toString().trim()) || !"".equals(nameEdit.getText().toString().trim());
        //性别gender
        RadioButton genderBoy = (RadioButton) genderGroup.getChildAt(0);
        RadioButton genderGirl = (RadioButton) genderGroup.getChildAt(1);
        boolean genderChosen = genderBoy.isChecked() || genderGirl.isChecked();
        // Gender is taken from the first two children by position, like the check in submit.
        hasInput = hasInput || genderChosen;
        //年龄age
        hasInput = hasInput || !"".equals(ageEdit.getText().toString().trim());
        //电话mobile
        hasInput = hasInput || !"".equals(phoneEdit.getText().toString().trim());
        //身份证号idCard
        hasInput = hasInput || !"".equals(idCardEdit.getText().toString().trim());
        //现住址address
        hasInput = hasInput || !"".equals(addressEdit.getText().toString().trim());
        //qq
        hasInput = hasInput || !"".equals(qqEdit.getText().toString().trim());
        //电子邮箱email
        hasInput = hasInput || !"".equals(emailEdit.getText().toString().trim());
        //紧急联系人
        hasInput = hasInput || !"".equals(linkmanEdit.getText().toString().trim());
        //紧急联系人电话
        hasInput = hasInput || !"".equals(linkmanPhoneEdit.getText().toString().trim());
        //紧急联系人关系
        hasInput = hasInput || !"".equals(linkmanRelationEdit.getText().toString().trim());
        // Values refilled by restoreInfo count as input too, so a restored form still triggers the
        // save dialog on leaving.
        return hasInput;
    }

    /**
     * Reverses saveInfo: type and gender codes select a button and each text key is written back
     * into its EditText, with 0 or an empty string when the key is absent.
     */
    private void restoreInfo() {
        int type = (int) PreferenceUtils.get(context, "type", 0);
        // Code 0 means no type was stored and no button is checked; codes outside 1 to 11 are also
        // ignored.
        if (type == 0) {

        } else {
            // Codes are matched to buttons by field here, not by label text as in saveInfo: 1
            // checks unagreementRadio, 11 checks partialRefundRadio.
            if (type == 1) {
                unagreementRadio.setChecked(true);
            } else if (type == 2) {
                rebatesRadio.setChecked(true);
            } else if (type == 3) {
                supplementRadio.setChecked(true);
            } else if (type == 4) {
                bestNoPassFullWithdrawRadio.setChecked(true);
            } else if (type == 5) {
                unbestNoPassFullWithdrawRadio.setChecked(true);
            } else if (type == 6) {
                notSureRadio.setChecked(true);
            } else if (type == 7) {
                admitRadio.setChecked(true);
            } else if (type == 8) {
                supplementNoPassFullRefundRadio.setChecked(true);
            } else if (type == 9) {
                systemRebatesRadio.setChecked(true);
            } else if (type == 10) {
                payFirstMakeupLaterRadio.setChecked(true);
            } else if (type == 11) {
                partialRefundRadio.setChecked(true);
            }
        }
        //姓名name
        nameEdit.setText((String) PreferenceUtils.get(context, "name", ""));
        //性别gender
        int gender = (int) PreferenceUtils.get(context, "gender", 0);
        // 0 leaves both gender buttons unchecked; 1 checks the boy button and 2 the girl button.
        if (gender == 0) {

        } else {
            if (gender == 1) {
                boyRadio.setChecked(true);
            } else if (gender == 2) {
                girlRadio.setChecked(true);
            }
        }
        //年龄age
        ageEdit.setText((String) PreferenceUtils.get(context, "age", ""));
        //电话mobile
        phoneEdit.setText((String) PreferenceUtils.get(context, "mobile", ""));
        //身份证号idCard
        idCardEdit.setText((String) PreferenceUtils.get(context, "idCard", ""));
        //现住址address
        addressEdit.setText((String) PreferenceUtils.get(context, "address", ""));
        //电子邮箱email
        emailEdit.setText((String) PreferenceUtils.get(context, "email", ""));
        //qq
        qqEdit.setText((String) PreferenceUtils.get(context, "qq", ""));
        //紧急联系人
        linkmanEdit.setText((String) PreferenceUtils.get(context, "emergencyPerson", ""));
        //紧急联系人电话
        linkmanPhoneEdit.setText((String) PreferenceUtils.get(context, "emergencyMobile", ""));
        //紧急联系人关系
        linkmanRelationEdit.setText((String) PreferenceUtils.get(context, "emergencyRelationship", ""));
    }

    /**
     * Wraps the validated bean in an anonymous FormRequest that supplies its parameters, context,
     * result handler and URL.
     */
    private void submitToServer(final ContractSubmitBean bean) {
        new FormRequest() {
            @Override
            protected Map<String, String> getParams() {
                // Numeric fields are turned into strings by concatenation with "", e.g. contractId
                // 42 becomes "42"; text fields are placed as the bean holds them.
                Map<String, String> map = new HashMap<>();
                map.put("contractId", "" + bean.getContractId());
                map.put("type", "" + bean.getType());
                map.put("name", bean.getName());
                map.put("gender", "" + bean.getGender());
                map.put("age", "" + bean.getAge());
                map.put("mobile", bean.getMobile());
                map.put("idCard", bean.getIdCard());
                map.put("address", bean.getAddress());
                map.put("qq", bean.getQQ());
                map.put("email", bean.getEmail());
                map.put("emergencyPerson", bean.getEmergencyPerson());
                map.put("emergencyMobile", bean.getEmergencyMobile());
                map.put("emergencyRelationship", bean.getEmergencyRelationship());
                return map;
            }

            @Override
            protected Context getContext() {
                return ContractInformationActivity.this.context;
            }

            @Override
            protected void onResult(String result) {
                // A null result is ignored: no toast is shown and the screen stays open.
                if (result == null) return;
                // The reply is parsed with fastjson into Common; its message is shown whether or
                // not the call succeeded.
                Common common = JSON.parseObject(result, Common.class);
                ToastUtils.showMessage(ContractInformationActivity.this.context,common.getMessage());

                // Only a successful reply closes the screen; on failure the form stays filled for
                // another try.
                if (common.isSuccess()) {
                    ContractInformationActivity.this.finish();
                }
            }

            @Override
            public String getUrl() {
                // The endpoint comes from the shared ApiUrls constant.
                return ApiUrls.SUBMIT_CONTRACT_INFORMATION;
            }
        };
    }

    /**
     * Left empty; all setup is done in onSetupContent.
     */
    @Override
    protected void onInitData() {

    }

    /**
     * On a press, hides the keyboard when the touch lands outside the focused EditText, then
     * dispatches normally. Other actions go straight to the window and fall back to onTouchEvent
     * when nothing there consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击空白区域隐藏键盘

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // A null focus or a focused view that is not an EditText yields false, so the keyboard
            // is hidden only for an EditText that holds focus.
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The press is still passed on, so the touched view receives it after the keyboard is
            // hidden.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when no view in the window consumed a non-press event.
        return onTouchEvent(ev);
    }

    /**
     * 在这个方法里面启动Activity前屏幕方向
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets keep any orientation.
        if (!DeviceUtils.isTablet(ContractInformationActivity.this)) {
            ContractInformationActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must be set before initViews looks up views, and views must exist before
        // restoreInfo fills them.
        setContentView(R.layout.activity_contract_information);
        initViews();
        //从intent中拿到contractId
        contractId = getIntent().getIntExtra("contractId", 0);
        //调整ui样式
        initRadioStyles();
        // Runs after initRadioStyles, so restored checks show with the custom button drawable.
        restoreInfo();
    }

    /**
     * Same path as the on-screen back button: a blank form closes at once, otherwise the save
     * dialog decides.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedInput()) {
            showSaveDialog();
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and submit button register this listener, so any other view id
        // falls through without action.
        switch (v.getId()) {
            case R.id.ib_back:
                if (hasUnsavedInput()) {
                    showSaveDialog();
                } else {
                    this.finish();
                }
                break;
            case R.id.tv_submit_information:
                submit();
                break;
        }

    }

    /**
     * Left empty; setup is done in onSetupContent.
     */
    @Override
    protected void onInitialize(Bundle savedInstanceState) {

    }

    /**
     * Gives all thirteen radio buttons the same information_radiobutton drawable and lets the
     * address field scroll its own text.
     */
    void initRadioStyles() {
        //设置左侧图标
        admitRadio.setButtonDrawable(R.drawable.information_radiobutton);
        supplementNoPassFullRefundRadio.setButtonDrawable(R.drawable.information_radiobutton);
        unagreementRadio.setButtonDrawable(R.drawable.information_radiobutton);
        rebatesRadio.setButtonDrawable(R.drawable.information_radiobutton);
        supplementRadio.setButtonDrawable(R.drawable.information_radiobutton);
        notSureRadio.setButtonDrawable(R.drawable.information_radiobutton);
        bestNoPassFullWithdrawRadio.setButtonDrawable(R.drawable.information_radiobutton);
        unbestNoPassFullWithdrawRadio.setButtonDrawable(R.drawable.information_radiobutton);
        systemRebatesRadio.setButtonDrawable(R.drawable.information_radiobutton);
        boyRadio.setButtonDrawable(R.drawable.information_radiobutton);
        girlRadio.setButtonDrawable(R.drawable.information_radiobutton);
        payFirstMakeupLaterRadio.setButtonDrawable(R.drawable.information_radiobutton);
        partialRefundRadio.setButtonDrawable(R.drawable.information_radiobutton);
        // When the address text is longer than its maximum lines, the parent is asked not to
        // intercept the touch, so a drag scrolls the text rather than the outer scroll view.
        addressEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_address) {
                    if (isContentOverflowing(addressEdit)) {
                        //禁止父组件拦截ScrollView 触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // On release the parent may intercept again, so the next touch outside the
                        // field scrolls the page as usual.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //恢复允许父组件拦截ScrollView 触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the touch to the EditText itself, so the caret and
                // selection still work.
                return false;
            }
        });
    }

    /**
     * Compares the event point with the view's rectangle in window coordinates; any view that is
     * not an EditText, or a null view, gives false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            // The view's top-left corner in the window goes into location[0] and location[1].
            v.getLocationInWindow(location);

            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a point on an edge counts as outside: with the view at (40,
            // 200) and size 300 by 50, a touch at (100, 230) is inside and one at (100, 300) is
            // outside.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        // Without a focused EditText there is nothing to dismiss, so the keyboard is left as it
        // is.
        return false;
    }
}
