/*
 * Wraps one private SharedPreferences file, named by the caller, with a getter and a setter for
 * each stored key. The constructor creates a single Editor that every setter reuses, and each
 * setter commits immediately, so every write is synchronous. The image-id getters default to "0",
 * the last message id to 0, and the login and check flags to false.
 */
package com.bradevio.ee.zhiwuyuan.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 偏好设置工具类
 */
@SuppressLint("CommitPrefEdits") 
public class SharePreferenceUtil {
	private SharedPreferences sp;
	/**
	 * Reused for the lifetime of the object; because each setter commits right away, no change
	 * waits for a later call.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	   
	
	public void setBootImgId(String id){
		editor.putString("bootimgid", id);
		editor.commit();
	}
	
	
	public String getBootImgId(){
		return sp.getString("bootimgid", "0");
	}
	
	
	public void setzLogin(boolean  login){
		editor.putBoolean("login", login);
		editor.commit();
	}
	
	
	public boolean getzLogin(){
		return sp.getBoolean("login", false);
	}
	
	/**
	 * Both keys go out in one commit, so the name and the password change together.
	 */
	public void setUserInfo(String username,String pwd){
		editor.putString("username", username);
		editor.putString("pwd", pwd);
		editor.commit();
	}
	
	
	public String getUserName(){
		return sp.getString("username", "");
	}
	 
	public String getPwd(){
		return sp.getString("pwd", "");
	}
	
	
	/**
	 * The key is spelled isfrist, and both methods must keep that spelling or the stored flag is
	 * no longer found.
	 */
	public void setIsFirst(boolean login){
		editor.putBoolean("isfrist", login);
		editor.commit();
	}
	
	
	public boolean getIsFirst(){
		// Unset reads as true, so a first launch sees true until setIsFirst(false) is called.
		return sp.getBoolean("isfrist", true);
	}
	
	public void setImgId(String id){
		editor.putString("imgid", id);
		editor.commit();
	}
	public String getImgId(){
		return sp.getString("imgid", "0");
	}
	/**
	 * Each image-id pair below uses its own key (sanha, brah, foy, yizhu), and the getter and
	 * setter must use the same key.
	 */
	public void setSanghaImagId(String id){
		editor.putString("sanha", id);
		editor.commit();
	}	
	public String getSanghaImagId(){
		return sp.getString("sanha", "0");
	}
	public void setbrahImagId(String id){
		editor.putString("brah", id);
		editor.commit();
	}
	public String getbrahImagId(){
		return sp.getString("brah", "0");
	}
	public void setfoyImagId(String id){
		editor.putString("foy", id);
		editor.commit();
	}
	public String getfoyImagId(){
		return sp.getString("foy", "0");
	}
		public void setYiZhuImagId(String id){
		editor.putString("yizhu", id);
		editor.commit();
	}
	public String getYiZhuImagId(){
		return sp.getString("yizhu", "0");
	}
	  	public void setLastMessageId(int id){
		editor.putInt("lastId", id);
		editor.commit();
	}
	public int getLastMessageId(){
		return sp.getInt("lastId", 0);
	}
		public void setCheckIsChend(boolean check){
		editor.putBoolean("check", check);
		editor.commit();
	}
	public boolean getCheckIsChend(){
		return sp.getBoolean("check", false );
	}
	
	
}
