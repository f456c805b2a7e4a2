/*
 * Drives a floating logo menu for a Unity game from a JSON configuration. initMenu checks the
 * result code and passes the message array to setMenuItems, which builds a MenuList and downloads
 * its images in the background. A visibility request that arrives before the download ends is
 * remembered and replayed by the download callback. After that, setMainBtnVisibility builds the
 * menu on the first show and later only shows or hides it. All state is static and shared, so
 * destroyMenu and resetMenu are the way to start over, and menu clicks are reported back to Unity
 * through UnitySendMessage.
 */
package com.zenbeno.unitysdk.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.common.AndroidUtility;
import com.zenbeno.unitysdk.common.TextId;
import com.zenbeno.unitysdk.common.i18n;
import com.zenbeno.unitysdk.floatmenu.FloatItem;
import com.zenbeno.unitysdk.floatmenu.FloatLogoMenu;
import com.zenbeno.unitysdk.floatmenu.FloatMenuView;
import com.zenbeno.unitysdk.floatmenu.MenuSize;
import com.zenbeno.unitysdk.protocol.MenuItem;
import com.zenbeno.unitysdk.protocol.MenuList;
import com.zenbeno.unitysdk.task.ImageItemDownloader;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuWrapper {

    /**
     * Items handed to the FloatLogoMenu. A click position indexes this list, so it is filled only
     * by buildMenu and emptied by destroyMenu.
     */
    private static ArrayList<FloatItem> itemList = new ArrayList<>();
    private static MenuList menuList;
    private static String UNITY_SEND_CALLBACK = "OnMenuResult";

    private static Bitmap mLogo;
    public static FloatLogoMenu mFloatMenu;
    /**
     * loadFinish is set by the download callback, showOnFinish records a request made before that
     * point, and isVisible holds the last requested state.
     */
    private static boolean loadFinish;
    private static boolean showOnFinish;
    private static boolean isVisible;

    /**
     * Expects a JSON object whose "result" string equals "0", ignoring case, and whose "message"
     * is the item array. Any other result only logs and returns, and any exception is logged and
     * swallowed, so the menu is never built in those cases.
     */
    public static void initMenu(String menuConfig){
        try {
            JSONObject jsonResponse = new JSONObject(menuConfig);
            String result = jsonResponse.getString("result");
            if (!result.equalsIgnoreCase("0")) {
                Log.d("ZenbeNoSDKPlugin", "MenuWrapper initMenu onResponse: result is " + result);
                return;
            }
            setMenuItems(jsonResponse.optJSONArray("message"));


        } catch (Exception e) {
            Log.d("ZenbeNoSDKPlugin", "MenuWrapper onResponse: " + e.getMessage());
        }
    }



    /**
     * Replaces menuList and starts the image download for its items, passing the name
     * gt_menu_icon. The runnable runs once the downloader has finished.
     */
    static public void setMenuItems(JSONArray menuConfig) {
        Activity activity = UnityPlayer.currentActivity;
        menuList = new MenuList(menuConfig);

        final Runnable runnable = new Runnable() {
            public void run() {
                // Set before the replay so that the replayed setMainBtnVisibility call passes the
                // loadFinish check and builds the menu.
                loadFinish = true;
                if (showOnFinish) {
                    setMainBtnVisibility(isVisible);
                }

            }
        };
        new ImageItemDownloader(activity, menuList, "gt_menu_icon", runnable).execute();
    }

    /**
     * When a menu exists, this only shows or hides it. With no menu, a call made before loading
     * finishes just records the request for the download callback. After loading, true builds the
     * menu and false does nothing.
     */
    static public void setMainBtnVisibility(boolean isVisible) {
        MenuWrapper.isVisible = isVisible;

        if (mFloatMenu != null) {
            if (MenuWrapper.isVisible) {
                mFloatMenu.show();
            }else {
                mFloatMenu.hide();
            }
        } else {
            if (!loadFinish) {
                Log.d("ZenbeNoSDKPlugin", "!loadFinish");
                showOnFinish = MenuWrapper.isVisible;
                return;
            }
            Log.d("ZenbeNoSDKPlugin", "buildMenu");
            if (MenuWrapper.isVisible) {
                buildMenu();
            }
        }
    }

    /**
     * Fills itemList in display order from menuList and creates the FloatLogoMenu. Option 0
     * supplies the logo image and its size, option 1 marks the item placed in the middle, and
     * every other option becomes a numbered entry after the first item, whose option is 99.
     */
    private static void buildMenu() {
        Activity activity = UnityPlayer.currentActivity;


        //轉盤項目
        itemList.add(new FloatItem(
                "空白",
                99,
                0x99000000,
                0x99000000,
                null, "",""));


        // millIndex stays 0 when no option 1 item exists, so the first list entry then fills the
        // middle slot. itemIndex numbers entries from 1, and the middle item takes the number
        // after the last one.
        int millIndex = 0;
        int itemIndex = 1;
        for(MenuItem menuItem : menuList) {
            if (menuItem.getOption() == 0){
                // Parsed before adjustImage, which scales by backendSetLogoSize / 60. For example,
                // "90" makes the logo 1.5 times its rate-scaled size. A non-numeric value throws
                // NumberFormatException out of buildMenu.
                backendSetLogoSize = Float.parseFloat(menuItem.getOpParam());
                adjustImage(menuItem.getLocalFilePath());
            }else if (menuItem.getOption() == 1) {
                millIndex = menuList.indexOf(menuItem);
            } else {
                itemList.add( new FloatItem(menuItem.getDisplayName(), menuItem.getOption(), 0x99000000, 0x99000000, getNetworkIcon(menuItem.getLocalFilePath()), String.valueOf(itemIndex),menuItem.getOpParam()));
                itemIndex++;
            }
        }

        //放在中間的項目
        itemList.add( new FloatItem(menuList.get(millIndex).getDisplayName(), menuList.get(millIndex).getOption(), 0x99000000, 0x99000000, getNetworkIcon(menuList.get(millIndex).getLocalFilePath()), String.valueOf(itemIndex),menuList.get(millIndex).getOpParam()));
        Resources res = activity.getResources();
        Bitmap rawRepeatBg = ((BitmapDrawable) res.getDrawable(R.drawable.float_repeat_bg)).getBitmap();
        // logoSize comes from adjustImage, so the inner background matches the logo. With no
        // option 0 item, it keeps its previous value, which is 0 before any adjustImage call.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(rawRepeatBg, logoSize, logoSize, true);


        BitmapDrawable mbackDrawable = new BitmapDrawable(res, scaledBitmap);
        int newWidth=0;
        int newHeight=0;
        Bitmap rawleft_endbg = BitmapFactory.decodeResource(res, R.drawable.float_end_bg_left);
        newWidth = MenuSize.getEnd_bg_width();
        newHeight = MenuSize.getEnd_bg_height();

        // Both end caps are fitted to the same MenuSize dimensions.
        Bitmap left_endbg = AndroidUtility.maxBitmap(rawleft_endbg,newWidth,newHeight);
        Bitmap rawright_endbg = BitmapFactory.decodeResource(res, R.drawable.float_end_bg_right);
        newWidth = MenuSize.getEnd_bg_width();
        newHeight = MenuSize.getEnd_bg_height();

        Bitmap right_endbg = AndroidUtility.maxBitmap(rawright_endbg,newWidth,newHeight);
        mFloatMenu = new FloatLogoMenu.Builder()
                .withActivity(activity)
                .logo(mLogo)
                .drawCicleMenuBg(true)                    //是否畫背景底圖
                .backMenuColor(0x99000000)               //背景顏色
                .setBgDrawable(mbackDrawable)                 //自訂繪製內圈圖
                .setFloatItems(itemList)
                .defaultLocation(0)        //logo圖位置
                .drawRedPointNum(false)                  //是否畫選項數目
                .setLeft_endbg(left_endbg)
                .setRight_endbg(right_endbg)
                .showWithListener(new FloatMenuView.OnMenuClickListener() {
                    @Override
                    public void onItemClick(int pos, String url) {

                        // pos indexes itemList, so this switch relies on the order built above.
                        // Options 2, 3 and 4 report to Unity and then tear the menu down. Any
                        // other option, such as the first item's 99 or a middle item's 1, asks the
                        // user to confirm closing.
                        switch (itemList.get(pos).option){

                            //FB
                            case 2:
                                UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_BANNER_MENU_OBJ, UNITY_SEND_CALLBACK, "FB");
                                if(mFloatMenu!=null) {
                                    destroyMenu();
                                }
                                break;
                            //遊戲內跳轉
                            case 3:
                                UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_BANNER_MENU_OBJ, UNITY_SEND_CALLBACK, itemList.get(pos).getWebURL());
                                if(mFloatMenu!=null) {
                                    destroyMenu();
                                }
                                break;
                            //遊戲外跳轉
                            case 4:
                                UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_BANNER_MENU_OBJ, UNITY_SEND_CALLBACK, "Outer");
                                // Opens the URL with an ACTION_VIEW intent from the current Unity
                                // activity. startActivity throws if no installed app can handle
                                // the URL.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(itemList.get(pos).getWebURL()));
                                UnityPlayer.currentActivity.startActivity(intent);
                                if(mFloatMenu!=null) {
                                    destroyMenu();
                                }
                                break;
                            default:
                                //Dismiss
                                AlertDialog.Builder builder = new AlertDialog.Builder(SDKProxyHelper.getActivity())
                                        .setTitle(i18n.get(UnityPlayer.currentActivity, TextId.close_menu_title))
                                        .setMessage(i18n.get(UnityPlayer.currentActivity, TextId.close_menu_notify))
                                        .setPositiveButton(i18n.get(SDKProxyHelper.getActivity(), TextId.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming destroys the menu and notifies Unity
                                                // through OnMenuUserHide. Cancelling, or touching
                                                // outside the dialog, only closes it.
                                                destroyMenu();
                                                UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_BANNER_MENU_OBJ, "OnMenuUserHide", "");
                                            }
                                        })
                                        .setNegativeButton(i18n.get(SDKProxyHelper.getActivity(), TextId.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });

                                AlertDialog dialog = builder.create();
                                // Requested before show, because window features must be set
                                // before the dialog's content is created.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                                break;
                        }

                    }

                    @Override
                    public void dismiss() {

                    }
                }, new FloatMenuView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        // Moves the touched view from 20 px below its place back into it over 200
                        // ms.
                        Animation translateAnim = new TranslateAnimation(0, 0, 20, 0);
                        translateAnim.setDuration(200);
                        v.startAnimation(translateAnim);
                    }
                });

    }



    /**
     * Hides and drops the menu and clears itemList, so the next buildMenu starts from an empty
     * list. Calling it with no menu does nothing. menuList and the load flags are kept, so a later
     * setMainBtnVisibility(true) rebuilds the menu at once.
     */
    public static void destroyMenu(){
        if (mFloatMenu != null) {
            mFloatMenu.hide();
            mFloatMenu = null;
            itemList.clear();
        }
    }

    /**
     * Clears the flags and the logo but leaves any built menu and menuList in place. Until a new
     * download finishes, a show request with no menu is only recorded.
     */
    static public void resetMenu() {
        isVisible = false;
        loadFinish = false;
        showOnFinish = false;
        mLogo = null;
    }

    /**
     * Logo side length in pixels, set by adjustImage and reused for the inner background.
     */
    public static int logoSize;
    public static double Rate = 0;
    //調整logo長寬
    public static float backendSetLogoSize = 60;
    /**
     * Decodes the downloaded logo and scales it by the screen rate times backendSetLogoSize / 60.
     * For example, a 200 px tall logo on a 1920 px long side at size 60 gets Rate 0.65 and a
     * height of round(200 * 0.65 * 1) = 130. An undecodable file makes decodeFile return null, and
     * getHeight then throws.
     */
    private static void adjustImage(String imagePath) {

        Activity activity = UnityPlayer.currentActivity;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);


        //定義預計縮放的比
        int destHeight = 0;
        int destWidth = 0;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        logoSize = height;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The rate comes from the longer screen side; both branches otherwise compute the same
        // sizes.
        if (screenHeight> screenWidth) {
            setRate(screenHeight);
            destHeight = (int)Math.round(height * Rate * (backendSetLogoSize / 60f));
            destWidth = (int)Math.round(width * Rate * (backendSetLogoSize / 60f));
            logoSize = (int)Math.round(logoSize * Rate * (backendSetLogoSize / 60f));


        } else {
            setRate(screenWidth);
            destHeight = (int) Math.round(height * Rate * (backendSetLogoSize / 60f));
            destWidth = (int) Math.round(width * Rate * (backendSetLogoSize / 60f));
            logoSize = (int) Math.round(logoSize * Rate * (backendSetLogoSize / 60f));
        }
        mLogo = AndroidUtility.maxBitmap(bitmap, destHeight, destWidth);
    }

    /**
     * 1280 px or more gives 0.65, 961 to 1279 gives 0.45, and 960 or less gives 0.2.
     */
    private static void setRate(int longerSide) {

        if (longerSide >= 1280) {
            Rate = 0.65;
        }else if (longerSide > 960 && longerSide < 1280){
            Rate = 0.45;
        }else {
            Rate = 0.2;
        }
        Log.d("ZenbeNoSDKPlugin", "Rate:" + Rate);
    }

    /**
     * Decodes an item icon and fits it to a square of getPixel() pixels.
     */
    private static Bitmap getNetworkIcon(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        int size = getPixel();
        return AndroidUtility.maxBitmap(bitmap, size, size);
    }

    /**
     * Icon side in pixels. The first branch is taken unless half the width or half the height,
     * using integer division, equals densityDpi. The fallback converts 60 dp to pixels, so a
     * density of 3.0 gives 180.
     */
    private static int getPixel() {
        Activity activity = UnityPlayer.currentActivity;
        // 取得螢幕長寬
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;

        Context context = activity.getWindow().getContext();
        float density = context.getResources().getDisplayMetrics().density;

        int iconSize = 0;
        if (screenWidth / 2 - densityDpi != 0 && screenHeight / 2 - densityDpi != 0) {
            //dp轉px (螢幕長寬較小的那邊/320*60dp+0.5)
            int shorterSide = screenWidth <= screenHeight ? screenWidth : screenHeight;
            // shorterSide / 320 is integer division. A shorter side of 1080 gives 3 * 60 = 180 px,
            // 720 gives 120 px, and anything under 320 gives 0.
            iconSize = (int) ((shorterSide / 320) * 60f + 0.5f);
        } else {
            iconSize = (int) (60f * density + 0.5f);
        }

        return iconSize;
    }

}
