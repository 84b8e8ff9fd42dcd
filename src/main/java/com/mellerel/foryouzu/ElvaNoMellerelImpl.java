/*
 * Bridges the game framework's platform template to the SdkManager SDK. Init builds a GameConfig
 * from the SdkConfig map for this jar on the UI thread. Account and guest login turn the SDK's
 * AuthInfo into a framework token. Pay first runs init and login when they have not happened, then
 * fetches an order id and opens LocalPayActivity. Results go back through the static
 * CallBackListenerManager, with 1 for success and negative codes for failure. The singleton's
 * act_, gameConfig, isinit, islogin and loginMode are shared across these flows, and loginMode
 * decides what each login success hands on.
 */
package com.mellerel.foryouzu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.callback.LogoutCallback;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.toolbar.ToolBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps the MelleRel platform template onto SdkManager: init, account and guest login,
 * logout, payment, toolbar and bind queries, each reported back through CallBackListenerManager.
 */
public class ElvaNoMellerelImpl extends MelleRelPlatformTemplate {
	
	/**
	 * Key into SdkConfig for this adapter's parameter map (orientation, appid, appkey,
	 * enableguest) and for the payment SDK id used in localPay.
	 */
	private String  jarname = "com.mellerel.foryouzu.ElvaNoMellerelImpl";

	private static CallBackListenerManager _callBackListenerManager = null;
	private  static SdkConfig _sdkConfig = null;
	
	private static ElvaNoMellerelImpl instance = null;
	/**
	 * Creates the instance lazily. It re-reads both static references on every call, and that is
	 * the only place they are set, so getInstance must have run before init, login or pay touch
	 * them.
	 */
	public static ElvaNoMellerelImpl getInstance() {
		if (instance == null) {
			instance = new ElvaNoMellerelImpl();
		}	
		_callBackListenerManager = CallBackListenerManager.getInstance();
		_sdkConfig = SdkConfig.getInstance();
		return instance;
	}
	
	
	private Activity act_;
	private GameConfig gameConfig;
	
	
	
	/**
	 * FLAG_INIT and FLAG_LOGIN share the value 1 and FLAG_FAIL is -1; the switches below branch on
	 * these values, so changing one changes which branch runs.
	 */
	private final int FLAG_INIT =1;
	private final int FLAG_LOGIN = 1;
	private final int FLAG_FAIL = -1;
	
	private String TAG = "ElvaNoMellerelImpl";
	
	/**
	 * isinit turns true only after the SDK reports init complete. islogin turns true on any
	 * successful login and false only in the logout success callback. pay reads both to decide how
	 * much setup to run first.
	 */
	private boolean isinit = false;
	private boolean islogin = false;
	private int loginMode = 0;//1：获取自己服务器的token，2:获取自己服务器的token和sdk的userid
	
	Boolean firstShow = true;
	
	/**
	 * The only value the shown localInit ever delivers is FLAG_INIT, from the SDK's onCompleted.
	 */
	public static interface LocalInitCallBack {
		public void onFinished(int flag);
	}
	/**
	 * code is FLAG_LOGIN or FLAG_FAIL. loginResult is the framework token, or "onLoginFailed:"
	 * plus the SDK message. uid is the SDK uuid only when loginMode is 2 and empty otherwise.
	 */
	public static interface LocalLoginCallBack {
		public void onFinished(String loginResult, int code, String uid);
	}

	
	
	public ElvaNoMellerelImpl(){
	}
	/**
	 * Returns before the SDK has finished, because localInit posts its work to the UI thread. On
	 * FLAG_INIT it reports init 1 and then goes straight to checkVersion. Any other flag is
	 * reported as -10506.
	 */
	public void init(Activity act) {
		
		
		
		act_ = act;
		
		this.localInit(new LocalInitCallBack() {

			public void onFinished(int flag) {
				
				if(flag == FLAG_INIT){
					isinit = true;
					_callBackListenerManager.callPlatformInitResult("",
							1);
					// checkVersion does no real check, so the version result follows the init
					// result at once.
					ElvaNoMellerelImpl.this.checkVersion();
				}else {
					_callBackListenerManager.callPlatformInitResult("",
							-10506);
				}
				
			}
		});
		
		
		MelleRelLog.e(TAG, "call loginSdkManager init");
		
	}
	

	/**
	 * Reads the config map on the calling thread, then builds GameConfig and starts the SDK on the
	 * UI thread. gameConfig therefore stays null until that runnable has run.
	 */
	private void localInit (final LocalInitCallBack callBack) {
		MelleRelLog.e(TAG, "init");
		
		// Integer.valueOf throws if "orientation" is missing or not numeric. The equals on
		// "enableguest" is case-sensitive: "true" gives true, while "TRUE" or any other value
		// gives false.
		final int orientation =Integer.valueOf(_sdkConfig.getMapByName(jarname).get("orientation"));
		final String appId = _sdkConfig.getMapByName(jarname).get("appid")  ;
		final String appKey = _sdkConfig.getMapByName(jarname).get("appkey");
		final boolean enableGuest = _sdkConfig.getMapByName(jarname).get("enableguest").equals("true");
		
		
		MelleRelLog.e("ComSdkImpl", "orientation:"+orientation);
		
		
		act_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameConfig = new GameConfig();
				gameConfig.setAppId(appId);
				gameConfig.setAppKey(appKey);
				
				gameConfig.setOrientation(orientation);
				
				gameConfig.setEnableGuest(enableGuest); // 是否启动游客登录功能

				
				// Logout results arrive through this callback, not from logout(). Success clears
				// islogin and reports LOGOUT_WITH_NOT_OPEN_LOGIN. Failure passes the SDK message
				// with -10508 as both codes.
				gameConfig.setLogoutCallback(new LogoutCallback() {

					@Override
					public void onFailed(int status, String msg) {
						_callBackListenerManager.callLogoutResult(msg,
								-10508,
								-10508);
					}

					@Override
					public void onSuccess() {
						islogin = false;
						_callBackListenerManager.callLogoutResult("",
								1,
								MelleRelPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGIN);
					}
				});

				// The config, with its logout callback, is complete before init is called.
				// InitCallback here only has onCompleted, which always maps to FLAG_INIT.
				SdkManager.getInstance().init(act_,gameConfig, new InitCallback() {
									@Override
									public void onCompleted() {
										callBack.onFinished(FLAG_INIT);
									}
								});
				
				
				MelleRelLog.e("ComSdkImpl", "doInitDone");
			}
		});
		
		MelleRelLog.e(TAG, "call loginSdkManager init");
		
	}
	
	@Override
	public void checkVersion() {
		MelleRelLog.e(TAG, "checkVersion");
		
		act_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_callBackListenerManager.callCheckVersionResult("",
						1,
						MelleRelPublicVariables.CHECK_WITHOUT_CHECK_VERSION);
			}
		});

	}

	@Override
	public boolean hasFastLogin() {
		MelleRelLog.e(TAG, "hasFastLogin");
		return true;
	}
	
	/**
	 * Builds the JSON the token builders take and turns null token or uid into "". For example,
	 * uid null and token "t" give {"token":"t","account":"","deviceId":...}. A JSONException is
	 * only printed, and whatever was put so far is still returned.
	 */
	public String assembleLoginPlatformParam(String uid,String token){
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", token==null?"":token);
			obj.put("account", uid==null?"":uid);
			obj.put("deviceId", DeviceUtil.getDeviceID(act_));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		MelleRelLog.e("ComSdkUtil", "account=" + (uid==null?"":uid));
		return obj.toString();
	}
	
	@Override
	public void login(final GameData gameData) {
		// loginMode has to be set before localLogin, because the SDK success handler reads it
		// later on the UI thread. Mode 1 passes the framework token straight to the game with 1,
		// and any failure with -10501.
		this.loginMode = 1;
		this.localLogin(gameData, new LocalLoginCallBack() {
			
			@Override
			public void onFinished(String loginResult,int code,String uid) {
				switch (code) {
				case FLAG_LOGIN:
					_callBackListenerManager.callLoginResult(loginResult,
							1);
					break;

				default:
					_callBackListenerManager.callLoginResult(loginResult,
							-10501);
				break;
				}
			}
		});
	}
	
	@Override
	public void loginMode2(final GameData gameData) {
		this.loginMode = 2;
		this.localLogin(gameData, new LocalLoginCallBack() {
			
			@Override
			public void onFinished(String loginResult,int code,String uid) {
				switch (code) {
				case FLAG_LOGIN:
					// Mode 2 checks the token with the server using the SDK uuid. The server's
					// result string, not loginResult, goes to the game.
					MelleRelComImpl.loginVerify(uid, loginResult, new IVerifyCallBack() {

						@Override
						public void callBack(int status, String result) {
							MelleRelLog.e(TAG,
									"json result :status=" + status + ", result=" + result);

							// Any verify status other than 1 is reported as -10501, together with
							// the server's result string.
							if (status != 1) {
								CallBackListenerManager.getInstance().callLoginResult(result,
										-10501);
							} else {
								CallBackListenerManager.getInstance().callLoginResult(result,
										1);
							}
						}
					});
					break;

				default:
					_callBackListenerManager.callLoginResult(loginResult,
							-10501);
				break;
				}
			}
		});
	}
	
	/**
	 * Account login. The token is built in the SDK's success callback. Setting islogin and
	 * dispatching on loginMode then happen on the UI thread, while onFailed calls back without
	 * that hop. Mode 0, set by nothing here, gives an empty result but still FLAG_LOGIN.
	 */
	private void localLogin(final GameData gameData,final LocalLoginCallBack callback){
		MelleRelLog.e(TAG, "login");
		SdkManager.getInstance().login(act_, new LoginCallback() {

			@Override
			public void onSuccess(AuthInfo info) {
				final String token = info.getToken();
				final String uuid = info.getUuid();
				MelleRelLog.e("onLoginSuccess", info.toString());
				
				MelleRelLog.e("ComSdkImpl","uuid="+uuid);
				
				// This account path uses generateTokenEx, while the guest path below uses
				// generateToken. Both take the same JSON built by assembleLoginPlatformParam.
				final String loginResult = MelleRelComImpl.generateTokenEx(assembleLoginPlatformParam(uuid, token));
				
				act_.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
						islogin = true;
                        switch (loginMode) {
                        case 1:
                            callback.onFinished(loginResult,FLAG_LOGIN,"");
                            break;
                        case 2:
                            callback.onFinished(loginResult,FLAG_LOGIN,uuid);
                            break;
                        default:
                            callback.onFinished("",FLAG_LOGIN,"");
                            break;
                        }
                    }
                });
			}

			@Override
			public void onFailed(int status, String msg) {
				MelleRelLog.e("ComSdkImpl","onLoginFailed:" + msg);
				callback.onFinished("onLoginFailed:" + msg,FLAG_FAIL,"");
			}
		});
	}
	
	@Override
    public void fastLogin(final GameData gameData) {
    	// Same reporting as login, mode 1, but it runs the SDK's guest login through
    	// localfastLogin.
    	loginMode = 1;
        this.localfastLogin(gameData, new LocalLoginCallBack() {
            
            @Override
            public void onFinished(String loginResult,int code,String uid) {
                switch (code) {
                case FLAG_LOGIN:
                    _callBackListenerManager.callLoginResult(loginResult,
                            1);
                    break;

                default:
                    _callBackListenerManager.callLoginResult(loginResult,
                            -10501);
                break;
                }
            }
        });
    }

	@Override
    public void fastLoginMode2(final GameData gameData) {
		// Unlike loginMode2, a failed server verification here is reported as -10507. A failed SDK
		// login still gets -10501.
		this.loginMode = 2;
        this.localfastLogin(gameData, new LocalLoginCallBack() {
            
            @Override
            public void onFinished(String loginResult,int code,String uid) {
                switch (code) {
                case FLAG_LOGIN:
                	MelleRelComImpl.loginVerify(uid, loginResult, new IVerifyCallBack() {

						@Override
						public void callBack(int status, String result) {
							MelleRelLog.e(TAG,
									"json result :status=" + status + ", result=" + result);

							if (status != 1) {
								CallBackListenerManager.getInstance().callLoginResult(result,
										-10507);
							} else {
								CallBackListenerManager.getInstance().callLoginResult(result,
										1);
							}
						}
					});
                    break;

                default:
                    _callBackListenerManager.callLoginResult(loginResult,
                            -10501);
                break;
                }
            }
        });
    }

    /**
     * Mirrors localLogin step for step, except that it calls guestLogin and builds the token with
     * generateToken.
     */
    private void localfastLogin(final GameData gameData,final LocalLoginCallBack callback) {
		MelleRelLog.e(TAG, "fastLogin");
		SdkManager.getInstance().guestLogin(act_, new LoginCallback() {

			@Override
			public void onSuccess(AuthInfo info) {
				final String token = info.getToken();
				final String uuid = info.getUuid();
				MelleRelLog.e("onLoginSuccess", info.toString());

				MelleRelLog.e("ComSdkImpl","uuid="+uuid);

				final String loginResult = MelleRelComImpl.generateToken(assembleLoginPlatformParam(uuid, token));

				act_.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						islogin = true;
                        switch (loginMode) {
                        case 1:
                            callback.onFinished(loginResult,FLAG_LOGIN,"");
                            break;
                        case 2:
                            callback.onFinished(loginResult,FLAG_LOGIN,uuid);
                            break;
                        default:
                            callback.onFinished("",FLAG_LOGIN,"");
                            break;
                        }
					}
				});
			}

			@Override
			public void onFailed(int status, String msg) {
				MelleRelLog.e("ComSdkImpl","onLoginFailed:" + msg);
                callback.onFinished("onLoginFailed:" + msg,FLAG_FAIL,"");
			}
		});
	}

	@Override
	public void logout(final GameData gameData) {
		MelleRelLog.e(TAG, "logout");
		
		
		
		// Only asks the SDK to log out. islogin and the game's callback change only when the
		// LogoutCallback registered in localInit fires.
		SdkManager.getInstance().logout(act_);	
	
	}

	//------------------------------pay------------------------
	
	/*
	未初始化时先初始化并登录，未登录时先登录，然后再支付。
	*/
	@Override
	public void pay(final int amount, final String productId,
			final String productName, final String productDesc, final String pointRate,final String pointName,
			final String orderTitle,
			final String customData,final int channelId, final GameData gameData) {
		// There are three cases. When not initialized, it takes the activity from
		// MelleRelPlatformManager, then runs init, login and localPay, reporting -10504 for an
		// init failure and -10503 for a login failure. When initialized but not logged in, it runs
		// login and then localPay. When both hold, it pays directly. The login here leaves
		// loginMode as the last login call set it, and its result string is ignored.
		MelleRelLog.e(TAG, "pay begin");
		
		if (!isinit) {
			this.act_ = MelleRelPlatformManager.getInstance().getActivity();
			this.localInit (new LocalInitCallBack() {
				
				public void onFinished(int flag) {
					switch (flag) {
					case FLAG_INIT:
						isinit = true;
						ElvaNoMellerelImpl.this.localLogin(gameData, new LocalLoginCallBack() {
							@Override
							public void onFinished(String msg, int code, String uid) {
								switch (code) {
								case FLAG_LOGIN:
									localPay(amount, productId, productName, productDesc,pointRate,pointName,orderTitle,
											customData,channelId,gameData);
									break;

								default:
									_callBackListenerManager.callPayResult("pay in login error",
											-10503);
									break;
								}
							}
						});
						break;

					default:
						_callBackListenerManager.callPayResult("pay in init error",
								-10504);
						break;
					}
				}
			});
		}else if (!islogin) {
			this.localLogin(gameData, new LocalLoginCallBack() {
				@Override
				public void onFinished(String msg, int code, String uid) {
					switch (code) {
					case FLAG_LOGIN:
						localPay(amount, productId, productName, productDesc,pointRate,pointName,orderTitle,
								customData,channelId,gameData);
						break;

					default:
						_callBackListenerManager.callPayResult("pay in login error",
								-10503);
						break;
					}
				}
			});
		}else if(this.isinit&&this.islogin){
			localPay(amount, productId, productName, productDesc,pointRate,pointName,orderTitle,
					customData,channelId,gameData);
		}
	}

		/**
		 * Sends account, server and role from gameData, the device id and the current time in
		 * whole seconds (12345678 ms becomes 12345) to the order-id request. Status 1 reports the
		 * order id and then opens LocalPayActivity; any other status is reported as -10502. No pay
		 * result is reported here on success.
		 */
		private void localPay(final int amount, final String productId,
							  final String productName, final String productDesc, final String pointRate,final String pointName,
							  final String orderTitle,
							  final String customData, final int channelId, final GameData gameData){
		MelleRelLog.e(TAG, "pay begin");
		
		String userId = gameData.getAccountId();
		String serverId = gameData.getServerId();
		String roleId = gameData.getRoleId();
		
		long time = (System.currentTimeMillis() / 1000);
		String deviceId = DeviceUtil.getDeviceID(act_);
		
		// Payment SDK id is looked up by the same jarname key as the init parameters.
		String paymentSdkId = _sdkConfig.getSdkIdByName(jarname);
		
		MelleRelComImpl.getOrderId(amount, userId,paymentSdkId, serverId, channelId, deviceId, productId, productName,
				roleId, ""+time, customData, new IGetOrderIdCallBack() {
					
					@Override
					public void callBack(int status, String msg, String orderId) {
						
						if (status == 1) {
							_callBackListenerManager.callGetOrderIdSuccessResult(msg,
									1,orderId);

							// Extras are keyed by plain strings, so these names must match the
							// ones LocalPayActivity reads; amount is put as an int.
							Intent payIntent = new Intent(act_,LocalPayActivity.class);
							payIntent.putExtra("amount",amount);
							payIntent.putExtra("orderId",orderId);
							payIntent.putExtra("customData",customData);
							payIntent.putExtra("productName",productName);
							act_.startActivity(payIntent);
						} else {
							_callBackListenerManager.callPayResult(msg,
									-10502);
						}
					}
				});
	}

	@Override
	public boolean hasForum() {
		MelleRelLog.e(TAG, "hasForum");
		// true means openForum is used, and it simply opens the SDK's forum on the current
		// activity.
		return true;
	}

	@Override
	public void openForum(GameData gameData) {
		MelleRelLog.e(TAG, "openForum");
		SdkManager.getInstance().openForum(act_);
	}

	@Override
	public boolean hasPlatformCenter() {
		MelleRelLog.e(TAG, "hasPlatformCenter");
		// Platform center and customer service are reported as absent, and their enter methods
		// below only log.
		return false;
	}

	@Override
	public void enterPlatformCenter(GameData gameData) {
		MelleRelLog.e(TAG, "enterPlatformCenter");
	}

	@Override
	public boolean hasCustomerService() {
		MelleRelLog.e(TAG, "hasCustomerService");
		return false;
	}

	@Override
	public void enterCustomerService(GameData gameData) {
		MelleRelLog.e(TAG, "enterCustomerService");
	}

	@Override
	public boolean hasFloatWindow() {
		MelleRelLog.e(TAG, "hasFloatWindow");
		return true;
	}

	@Override
	public void openFloatWindow(int x, int y, GameData gameData) {
		MelleRelLog.e(TAG, "openFloatWindow");
		
		// createToolbar is called again on each open, close and destroy, and each one acts on the
		// toolbar that call returns.
		ToolBar mToolBar = SdkManager.getInstance().createToolbar();
		
		// Only the first show uses the x, y position. firstShow is never reset, so later calls use
		// the toolbar's default placement.
		if (firstShow) {
			
			mToolBar.show(act_,x, y);
			firstShow=false;
		}else {
		
			mToolBar.show(act_);
			
		}
		
	}

	@Override
	public void closeFloatWindow() {
		MelleRelLog.e(TAG, "closeFloatWindow");
		
		ToolBar mToolBar = SdkManager.getInstance().createToolbar();

	
		mToolBar.hide();

		
	}

	@Override
	public void exit(GameData gameData) {
		MelleRelLog.e(TAG, "exit");
		 // Reports NOT_HAS_EXIT_PAGE at once, without calling the SDK.
		 _callBackListenerManager.callExitGameResult("",
				 MelleRelPublicVariables.NOT_HAS_EXIT_PAGE);
	}

	@Override
	public void onDestroy() {
		
		
		
		ToolBar mToolBar = SdkManager.getInstance().createToolbar();
		mToolBar.destroy();
		MelleRelLog.e(TAG, "onDestroy");
		
		
	}

	@Override
	public void setActivity(Activity activity) {

		MelleRelLog.e(TAG, "setActivity");
		// Every later SDK call, runOnUiThread and pay Intent uses this activity, so replacing it
		// redirects all of them.
		this.act_ = activity;
	}

	@Override
	public void onEnterGame(GameData gameData) {
		MelleRelLog.e(TAG, "onEnterGame");

		// gameConfig is only set by localInit's UI runnable, so calling this before init has run
		// throws a NullPointerException. The values go onto the same GameConfig object passed to
		// SdkManager.init.
		gameConfig.setRoleName(gameData.getRoleName());
		gameConfig.setServerName(gameData.getServerName());

	}

	@Override
	public void onCreatRole(GameData gameData) {
		MelleRelLog.e(TAG, "onCreatRole");
	}

	@Override
	public void onPauseGame(GameData gameData) {
		MelleRelLog.e(TAG, "onPauseGame");
	}

	@Override
	public void onResumeGame(GameData gameData) {
		MelleRelLog.e(TAG, "onResumeGame");
	}

	@Override
	public void onLevelUp(GameData gameData) {
		MelleRelLog.e(TAG, "onLevelUp");
	}

	@Override
	public Boolean isGuest() {
		// Returns false even after a guest login through fastLogin; upGradeGuest below does
		// nothing.
		return false;
	}

	@Override
	public void upGradeGuest() {
	}

	

	@Override
	public void onExitGame(GameData gameData) {
		MelleRelLog.e(TAG, "onExitGame");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data,GameData gameData) {
	}

	@Override
	public void attachBaseContext(Context base) {
	}

	@Override
	public void applicationOnCreate(Context context) {
	}

	@Override
	public int getLogoutType() {
		// Reports that logout opens a logout dialog, while the logout callback in localInit
		// reports LOGOUT_WITH_NOT_OPEN_LOGIN on success.
		return MelleRelPublicVariables.LOGOUT_WITH_OPEN_LOGOUT_DIALOG;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onStartGame(GameData gameData) {
	}

	@Override
	public void onStopGame(GameData gameData) {
	}

	@Override
	public void onEnterLoginView() {
	}

	@Override
	public void onGameCheckVersionBegin() {
	}

	@Override
	public void onGameCheckVersionEnd(boolean checkVersionSuccess) {
	}

	@Override
	public void onGameInitEnd() {
	}

	@Override
	public void onOpenMainPage(GameData gameData) {
	}

	@Override
	public void onRestartGame() {
	}
	@Override
	public void callOtherFunction(final String functionName,String functionParam) {
		// Only "isBind" and "bind" are handled; any other name gets no result callback, and a null
		// name throws. isBind reports the string "true" or "false". bind reports userName and uuid
		// joined by "|", such as "name|id". Both report code 1.
		if(functionName.equals("isBind")){
			SdkManager.getInstance().isBind(act_,
					new BindCallback() {
						@Override
						public void onComplete(BindInfo info) {
							MelleRelLog.i(TAG, "isBind = " + info.toString());
							CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, info.isBind()+"", 1);
						}
					});
		}else if(functionName.equals("bind")){
			SdkManager.getInstance().bind(act_,
					new BindCallback() {
						@Override
						public void onComplete(BindInfo info) {
							MelleRelLog.i(TAG, "BindInfo = " + info.toString());
							CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, info.getUserName()+"|"+info.getUuid(), 1);
						}
					});
		}
	}
}
