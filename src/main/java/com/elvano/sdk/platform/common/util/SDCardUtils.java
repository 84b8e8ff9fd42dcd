/*
 * Stores a single username and password in a hidden file under the app's internal files directory
 * and reads them back as a User or Account. save turns the pair into JSON, Base64-encodes it onto
 * one line and overwrites the file. getUser and getAccount read that line, decode it and parse the
 * JSON, returning null when nothing usable is stored. Every operation recomputes the path and
 * assigns it to the shared static dir and file fields.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SDCardUtils {

	private static String USERNAME = "userName";  
	private static String PASSWORD = "password";  
	
	/**
	 * Shared by all calls and overwritten by each one before use, so they carry no state from one
	 * call to the next.
	 */
	private static File dir = null;
	private static File file = null;
	
	/**
	 * Joined as filesDir + DIR + package name + FILE_NAME, e.g.
	 * <filesDir>/uuzu/cache/.com.example.app/.guest, so both the directory and the file are
	 * dot-prefixed.
	 */
	private static String DIR = "/uuzu/cache/.";
	private static String FILE_NAME = "/.guest";
	
	public static User getUser(Context context){
		return toUser(getData(context));
	}
	
	public static Account getAccount(Context context){
		return toAccount(getData(context));
	}
	
	public static boolean delete(Context context){
		boolean result = false;
		if(context != null){
			// Returns true whenever the file existed, without checking the result of delete().
			file = new File(getFilePath(context));
			if(file.exists()){
				file.delete();
				result = true;
			}
		}
		return result;
	}
	
	public static boolean save(Context context, User user){
		// A null context returns false; user itself must be non-null because its getters are
		// called directly.
		return context != null ? save(context, user.getUsername(),user.getPassword()) : false;
	}
	
	public static boolean save(Context context, Account account) {
		return  context != null ? save(context, account.getUsername(),account.getPassword()) : false;
	}
	
	public static boolean save(Context context, String userName, String password) {
		boolean result = false;
		// A null username or password writes nothing and leaves any existing file as it is.
		if (userName != null && password != null) {
			dir = new File(getDirPath(context));
			if (dir.exists() == false) {
				dir.mkdirs();
			}
			
			file = new File(getFilePath(context));
			// Deleting and then recreating the file makes each save replace the previous pair
			// instead of appending to it.
			if (file.exists()) {
				file.delete();
			}
			
			if(file.exists() == false) {
            	try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
			
			String data = encode( toJson(userName, password) );
			if(data != null){
				FileWriter fw;
				try {
					fw = new FileWriter(file);
					fw.write(data);
					fw.flush();
					fw.close();
					result = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		return result;
	}

	private static String encode(String value){
		// Base64.DEFAULT wraps its output with newlines. Removing them keeps the record on one
		// line, which getData relies on because it reads only the first line.
		return Base64.encodeToString(value.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
	}
	
	private static String decode(String value){
		String result = null;
		try{
			result = new String(Base64.decode(value, Base64.DEFAULT));
		}catch(Exception e){
			// If the text isn't valid Base64, or is null after a failed read, the input is
			// returned unchanged. Plain JSON content therefore still parses, and a missing record
			// stays null.
			result = value;
		}
		return result;
	}
	
	private static String getData(Context context) {
		
		String data = null;
		if(context != null){
			file = new File(getFilePath(context));
			if(file.exists() && file.isDirectory() == false){
				 FileReader fr;
				try {
					BufferedReader br = null;
					
					fr = new FileReader(file);
					
					br = new BufferedReader(fr);
					// Only the first line is read; save always writes the whole record on one
					// line.
					data = br.readLine();
					br.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				data = decode(data);
			}
		}
		
		return data;
	}
	
	private static String toJson(String userName, String password) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(USERNAME, userName);  
			obj.put(PASSWORD, password);  
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj.toString();
	}
	
	private static User toUser(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		User user = new User();
		try {
			JSONObject obj = new JSONObject(str);
			// getString throws when a key is missing, which gives a null result instead of a
			// half-filled User.
			user.setUsername(obj.getString(USERNAME));
			user.setPassword(obj.getString(PASSWORD));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}
	private static Account toAccount(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		Account account = new Account();
		try {
			JSONObject obj = new JSONObject(str);
			account.setUsername(obj.getString(USERNAME));
			account.setPassword(obj.getString(PASSWORD));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return account;
	}
	
	private static String getDirPath(Context context){
		return context.getFilesDir() + DIR + context.getPackageName();
	}
	
	private static String getFilePath(Context context){
		return getDirPath(context) + FILE_NAME;
	}
	
}
