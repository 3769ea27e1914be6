/*
 * Runs the ticket-booking form: a ticket count stepped by plus and minus buttons, a phone number,
 * and a pickup date picked in a dialog that allows only today through seven days ahead. Tapping
 * the submit button checks the fields in order and posts them, with a fixed ticket type and a unit
 * price of 35, to the server. A "success" status moves on to the next step with the returned url
 * through main.transFragment. A text watcher on the count greys out whichever stepper is at its
 * limit and shows the total as count times 35. The main field, set in onAttach, serves every
 * toast, the keyboard mode and the navigation, so the host must be a Main activity.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.wby.utility.DialogUtil;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingStep2Fragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = "BookingStep2Fragment";
    private TextView number;
    private EditText phone;
    private TextView times;
    private TextView sub;
    
    /**
     * button submits the form, while add and jian raise and lower the count; onCreateView wires
     * all three to onClick.
     */
    private Button button,add,jian;
    private Main main;
    public static BookingStep2Fragment getInstance(){
        return new BookingStep2Fragment();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_PAN moves the window so the focused field stays above the keyboard, and
        // STATE_HIDDEN keeps the keyboard closed when the screen first appears.
        main.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a Main.
        main = (Main) activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editText3:
                // The pickup-date text view works as a button: each tap builds and shows a new
                // picker.
                onCreateDialog().show();
                break;
            case R.id.button1:
                final String num = number.getText().toString();
                // The empty check comes first, so an empty count is rejected before parseInt sees
                // it. Only 1 to 10 passes; for example "11" shows the toast and nothing is sent.
                if(num==null||num.equals("")||Integer.parseInt(num)<1||Integer.parseInt(num)>10){
                    Toast.makeText(main, "预定门票的数量必须大于0", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phoneNum = phone.getText().toString();
                if(phoneNum==null||phoneNum.equals("")){
                    Toast.makeText(main, "您必须填写预留手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number must be exactly 11 characters and start with "1"; a 10-character
                // number, or one starting with "2", is rejected here.
                if(!phoneNum.startsWith("1")||phoneNum.length()!=11){
                    Toast.makeText(main, "您预留的手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                String date = times.getText().toString();
                if(date==null||date.equals("")){
                    Toast.makeText(main, "您必须选择取票时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This dialog is closed in onFailure and in the finally of onSuccess, so it ends
                // however the request ends.
                final DialogUtil dialog = new DialogUtil(main);
                AjaxParams ps  = new AjaxParams();
                ps.put("ticketstype", "1");
                ps.put("phone", phoneNum);
                // This unit price must match the 35 used for the shown total in afterTextChanged;
                // change both together.
                ps.put("price", "35");
                ps.put("num", num);
                ps.put("tdate", date);
                Log.e("onClick", "http://portal.example/index.php?m=api&c=tickets&a=add&catid=175"+"?"+ps.toString());
                MyApplication.http.post("http://portal.example/index.php?m=api&c=tickets&a=add&catid=175", ps, new AjaxCallBack<String>(){
                    
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dialog.closeDialog();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.e(TAG, "t = "+t);
                        try{
                            // Both "status" and "url" are read before status is checked, so a
                            // response missing either key throws JSONException and ends in the
                            // catch, showing the failure toast.
                            String status = new JSONObject(t).getString("status");
                              String url = new JSONObject(t).getString("url");
                            if(status.equals("success")){
                                 Toast.makeText(main, "预定门票成功", Toast.LENGTH_SHORT).show();
                                // The url from the response is handed to the step-3 fragment,
                                // which replaces this one.
                                main.transFragment(BookingStep3Fragment.getInstance(url, false));
                            }else{
                                Toast.makeText(main, "预定门票失败", Toast.LENGTH_SHORT).show();
                            }
                           
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(main, "预定门票失败", Toast.LENGTH_SHORT).show();
                        }finally{
                            // The finally closes the dialog after the success toast, the failure
                            // toast or a parse error.
                            dialog.closeDialog();
                        }
                    }
                        
                });
                break;
            case R.id.button2:
                // parseInt throws on non-numeric text. afterTextChanged makes this button
                // unclickable at 10 or more and the minus button unclickable at 1 or less; minus
                // also never steps below 1, as the watcher has not run for the first count.
                int a = Integer.parseInt(number.getText().toString());
                // The pre-increment stores and shows the new value. setText fires
                // afterTextChanged, so going from 9 to 10 also greys out and disables the plus
                // button and sets the total to ￥350.
                number.setText(String.valueOf(++a));
                break;
            case R.id.button3:
                int b = Integer.parseInt(number.getText().toString());
                // The guard keeps the count at 1 or above even if this button is tapped while the
                // count is 1.
                if (b > 1) {
                    number.setText(String.valueOf(--b));
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Each call starts the picker at the current date and time.
     */
    protected Dialog onCreateDialog() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(main, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                    int day) {
                // DatePicker months are 0-based, hence month+1, and nothing is zero-padded: month
                // index 2 and day 5 give "-3-5" after the year. This text is sent as tdate.
                times.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Pickup date must fall within the next seven days
        datePicker.setMinDate(c.getTimeInMillis());
        // c is moved forward only after setMinDate has read it, so the minimum is now and the
        // maximum is seven days later; doing this before setMinDate would move both limits.
        c.add(Calendar.DATE, 7);
        datePicker.setMaxDate(c.getTimeInMillis());
        return datePickerDialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View  v = inflater.inflate(R.layout.bookingstep2, container, false);
        number = (TextView) v.findViewById(R.id.editText1);
        phone = (EditText) v.findViewById(R.id.editText2);
        times = (TextView) v.findViewById(R.id.editText3);
        sub = (TextView) v.findViewById(R.id.textView7);
        button = (Button) v.findViewById(R.id.button1);
        add = (Button) v.findViewById(R.id.button2);
        jian = (Button) v.findViewById(R.id.button3);
        button.setOnClickListener(this);
        add.setOnClickListener(this);
        jian.setOnClickListener(this);
        times.setOnClickListener(this);
        // The watcher runs on every change to the count. At 1 or less the minus button is disabled
        // and grey, at 10 or more the plus button is, and otherwise both are active. For example a
        // count of 3 shows ￥105.
        number.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String str = number.getText().toString();
                int b = Integer.parseInt(str);
                if(b<=1){
                    jian.setClickable(false);
                    add.setClickable(true);
                    jian.setBackgroundResource(R.drawable.btn_gray);
                    add.setBackgroundResource(R.drawable.btn_orange);
                }else if(b>=10){
                    jian.setClickable(true);
                    add.setClickable(false);
                    jian.setBackgroundResource(R.drawable.btn_orange);
                    add.setBackgroundResource(R.drawable.btn_gray);
                }else{
                    jian.setClickable(true);
                    add.setClickable(true);
                    jian.setBackgroundResource(R.drawable.btn_orange);
                    add.setBackgroundResource(R.drawable.btn_orange);
                }
                sub.setText("￥"+ b*35);
            }
        });
        main.updateReturn(true);
        return v;
    }

}
