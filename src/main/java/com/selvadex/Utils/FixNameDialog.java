/*
 * Shows a dialog for changing the user name. onCreate inflates the given layout, wires the two
 * buttons, reads the stored session id and adds a watcher that warns about length while the user
 * types. On confirm, the name is checked for being empty and for emoji, then posted with the
 * session id. The response handler stores the name in the same preferences file, shows the
 * server's errmsg, closes the dialog and calls the listener so the caller can refresh its screen.
 */
package com.selvadex.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.zhong.yin.hui.jin.R;
import com.google.gson.Gson;
import com.selvadex.model.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FixNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the two constructors that take a listener set it; the response handler calls it after
     * dismissing the dialog.
     */
    private PriorityListener listener;

    private Button confirmBtn;

    private Button cancelBtn;

    Context context;

    /**
     * onCreate inflates this resource, so a constructor must set it before the dialog is shown.
     */
    int layoutRes;// 布局文件
    
    private String sesid;
    
    private String userName;
    
    private EditText et_userName;

    public FixNameDialog(Context context) {
        super(context);
        this.context=context;
    }

    public FixNameDialog(Context context, int resLayout) {
        super(context);
        this.context=context;
        this.layoutRes=resLayout;
    }

    public FixNameDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context=context;
        this.layoutRes=resLayout;
    }

    public FixNameDialog(Context context, int theme, PriorityListener listener) {
        // Uses the dialog_fix_name layout and passes the theme through to Dialog.
        this(context, theme, R.layout.dialog_fix_name);
        this.listener=listener;
    }

    public FixNameDialog(Context context, int resLayout, int theme, PriorityListener listener) {
        this(context, theme, resLayout);
        this.listener=listener;
        this.layoutRes=resLayout;
    }

    public interface PriorityListener {
        /**
         * 回调函数，用于在dialog的监听事件触发后刷新Activity的UI显示
         */
        public void refreshPriorityUI();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去系统Title
        setContentView(layoutRes);// 设置弹窗布局
        confirmBtn=(Button) findViewById(R.id.confirm_btn);
        cancelBtn=(Button) findViewById(R.id.cancel_btn);
        et_userName=(EditText) findViewById(R.id.et_userName);
        confirmBtn.setTextColor(0xff1e90ff);
        cancelBtn.setTextColor(0xff1e90ff);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The session id is read once here, with "" as the default, and is reused for every
        // confirm.
        SharedPreferences sp = getContext().getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
        sesid = sp.getString("sesid", "");
        et_userName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only warns, and already at exactly 7 characters; the text itself is not cut.
				if(s.toString().length()>=7){
					Toast.makeText(getContext(), "字符长度不能超过7个", Toast.LENGTH_LONG).show();
				}
				
			}
		});
    }
    

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
            	userName = et_userName.getText().toString();
                boolean containsEmoji = containsEmoji(userName);
            	// Empty input is rejected first and input with emoji second; a request is sent
            	// only when both checks pass.
            	if (!"".equals(userName)) {
            		if (!containsEmoji) {
            			Map<String, String> params = new HashMap<String, String>();
            			//用户sesid
            			params.put("sesid", sesid);
            			//要修改的用户名
            			params.put("userName", userName);
            			OkHttpUtils.post().url("https://api.example/index.php/Cgi/Index/amendUserInfo").params(params).build()
            			.execute(new StringCallback() {
                        	
                        	@Override
                        	public void onResponse(String response, int id) {
                        			// The new name is stored locally before the response is
                        			// parsed, so it is kept whatever errmsg says.
                        			SharedPreferences sp = getContext().getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
                        			SharedPreferences.Editor edit = sp.edit();
                        			edit.putString("userName", userName);
                        			edit.commit();
                        			Gson gson = new Gson();
                        			UserInfo fromJson = gson.fromJson(response, UserInfo.class);
                        			String errmsg = fromJson.getErrmsg();
                        			Toast.makeText(getContext(), errmsg, Toast.LENGTH_SHORT).show();
                        			dismiss();
                        			listener.refreshPriorityUI();
                        	}
                        	
                        	// Failures are ignored, so the dialog stays open and shows no message.
                        	@Override
                        	public void onError(Call call, Exception e, int id) {
                        		
                        	}
                        });
					}else{
						Toast.makeText(getContext(), "用户名不能包含表情", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getContext(), "请输入您要修改的用户名", Toast.LENGTH_SHORT).show();
				}
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }

    }
    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
      // Checks each UTF-16 char on its own and returns true at the first one outside the allowed
      // set; an empty string returns false.
      int len = source.length();

      for (int i = 0; i < len; i++) {
          char codePoint = source.charAt(i);

          if (!isNonEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
              return true;
          }
      }
      return false;
    }
    /**
     * 判断字符是否为普通（非Emoji）字符
     * @param codePoint 比较的单个字符
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
      // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Surrogate halves (0xD800–0xDFFF)
      // fail, so any character outside the Basic Multilingual Plane, stored as a surrogate pair,
      // counts as emoji. Other control characters below 0x20 count as emoji too. Example: 'a'
      // (0x61) passes, while a high surrogate such as 0xD83D fails.
      return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
              (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
              ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
              && (codePoint <= 0x10FFFF));
    }
}
