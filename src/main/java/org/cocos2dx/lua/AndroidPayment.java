/*
 * Bridges Google Play billing to a Lua game layer through static state and one IabHelper. init
 * stores the activity, derives a key string, creates the helper and registers
 * mBillingUpdateListener; initIabHelp then either starts setup or, if setup already succeeded,
 * signals Lua at once. Product queries, purchases and consumption start from static methods that
 * Lua calls. Results come back mostly through the listener, which turns billing objects into JSON
 * and calls named Lua global functions on the GL thread. readyToLanuchPurchase lets only one
 * purchase flow run at a time, and consumList is drained from its head, one purchase after
 * another.
 */
package org.cocos2dx.lua;

import and.ixriza.war.ar.R;

import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.util.IabHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现支付逻辑
 */
public class AndroidPayment {

    public static String TAG = "KOH in-app";
    public static final int RC_REQUEST = 10001;

    /**
     * Activity used for every UI-thread and GL-thread hop in this class; init must set it before
     * any other method runs, because they dereference it without a null check.
     */
    public static Cocos2dxActivity instance = null;
    /**
     * Set on the UI thread just before a purchase flow starts, and sent back to Lua by
     * onPurchasesFail.
     */
    public static String curProductID = "";

    public static IabHelper mHelper = null;

    /**
     * Set true only by a successful setup callback and cleared by distoryObj; while it is false,
     * toBuy refuses to buy and initIabHelp runs setup again.
     */
    public static boolean isGooglePlayReady = false;
    /**
     * Rebuilt on each requestForProducts call with every requested id, in-app and subscription
     * alike.
     */
    public static List<String> skuList = new ArrayList<>();
    /**
     * Queue of purchase JSON strings to consume; onConsumeFinished removes the head and passes it
     * to postBackToConsume.
     */
    public static List<String> consumList = new ArrayList<>();

    /**
     * Cleared when toBuy launches a flow and set back by onPurchasesUpdated, onPurchasesFail and
     * purchaseFail, which keeps a second flow from starting while one is pending.
     */
    public static boolean readyToLanuchPurchase = true;

    /**
     * Set by toBuy so that the resume following the billing screen skips queryPurchases in
     * resumueAllObj, which then clears it.
     */
    public static boolean mWaitPayResume = false;
    /**
     * Labels that postBackToConsume picks between to decide whether a purchase is consumed or
     * acknowledged.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * 预留：谷歌通知优惠码监听
     */
    public static boolean promoIsRegedit = false;
    public static PromotionCodeBroadcastReceiver promoReceiver = new PromotionCodeBroadcastReceiver();

    /**
     * Channel-specific encoded text, filled by init and turned into base64EncodedPublicKey by
     * reTheBullent.
     */
    public static String encodeKV = null;
    public static String base64EncodedPublicKey = null;
    /**
     * 实现谷歌支付的各种回调
     */
    public static IabHelper.BillingUpdatesListener mBillingUpdateListener = new IabHelper.BillingUpdatesListener() {
        @Override
        public void onBillingClientSetupFinished(boolean result) {
            // A failed setup leaves the ready flag false and sends nothing to Lua, so Lua only
            // ever hears of success here.
            if (result) {
                AndroidPayment.isGooglePlayReady = true;

                // Lua callbacks are posted to the GL thread because Cocos2d-x runs the Lua state
                // there, not on the thread that delivers billing results.
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_callBackStartToPost", "");
                    }
                });
            }
        }

        @Override
        public void onConsumeFinished(String token, final int result) {
            // A consume result that arrives after distoryObj is dropped, and the queue is left as
            // it is.
            if (mHelper == null) return;

            // A nonzero result only goes to complain; the queue still advances below, so one
            // failed consume does not stall the others.
            if (result != 0) {
                complain("Error while consuming: " + result);
            }

            // Consume the next queued purchase, if any.
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    // The head is read and removed before it is posted, so each queued purchase is
                    // handed on once; an empty queue ends the chain.
                    if(consumList.size() > 0)
                    {
                        String reslut = consumList.get(0);
                        consumList.remove(0);
                        postBackToConsume(reslut);
                    }
                }
            });
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Any purchase update reopens toBuy, then each purchase is reported to Lua separately
            // through comitToServer.
            readyToLanuchPurchase = true;

           for( Purchase purchase : purchases) {
               comitToServer(purchase);
           }
        }

        @Override
        public void onPurchasesFail(int code) {
            readyToLanuchPurchase = true;

            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_purchaseFailed", curProductID);
                }
            });
        }

        @Override
        public void onSubConsumeFinished(int finishNumber) {
        }

        @Override
        public void onNoFinishPurchase(List<Purchase> purchasesList) {

            // Entries are keyed by SKU, so two unfinished purchases of the same product leave only
            // the last one in the JSON sent to Lua.
            JSONObject resutJson = new JSONObject();

            try {
                for(Purchase purchase : purchasesList)
                {
                    // Account identifier attached at purchase time, passed to Lua under the
                    // developPayload key.
                    String payload = purchase.getAccountIdentifiers().getObfuscatedAccountId();

                    JSONObject itemJson = new JSONObject();
                    itemJson.put("orderId", purchase.getOrderId());
                    itemJson.put("originalJson", purchase.getOriginalJson());
                    itemJson.put("signature", purchase.getSignature());
                    itemJson.put("productId", purchase.getSku());
                    itemJson.put("developPayload", payload);

                    resutJson.put(purchase.getSku(), itemJson);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If a JSON error stops the loop, the partly built object is still sent to Lua.
            final String result = resutJson.toString();

            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Both calls run in one GL-thread task, so Lua stores the unfinished list
                    // before it is told to start finishing those transactions.
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_saveToNoFinishPurchased",result);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_start2Loop4FinishTransaction", "");
                }
            });
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Only forwards the disconnect; no reconnect or state reset happens in this method.
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_onBillingServiceDisconnected", "");
                }
            });
        }

        @Override
        public void onSkuDetailsResponse(List<SkuDetails> skuDetails) {

            // Each product's details are stored as a JSON string, not a nested object, so Lua must
            // decode each value a second time, e.g. {"id":"{\"price\":...}"}.
            JSONObject resutJson = new JSONObject();

            try {

                for(SkuDetails sdetail : skuDetails)
                {
                    String productID = sdetail.getSku();
                    String price = sdetail.getPrice();
                    JSONObject aaa = new JSONObject();
                    aaa.put("price", sdetail.getPrice());
                    aaa.put("price_currency_code", sdetail.getPriceCurrencyCode());
                    // Micros values are the price in millionths of the currency unit, as Play
                    // Billing reports them.
                    aaa.put("price_amount_micros", sdetail.getPriceAmountMicros());
                    aaa.put("original_price", sdetail.getOriginalPrice());
                    aaa.put("original_price_amount_micros",sdetail.getOriginalPriceAmountMicros());

                    resutJson.put(sdetail.getSku(), aaa.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            final String result = resutJson.toString();

            // After this task is posted, queryPurchases runs, so unfinished purchases are looked
            // up only once product details have arrived.
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_reqListCallBack",result);
                }
            });

            //处理未完成交易
            getHelper().queryPurchases();
        }
    };

    /**
     * Packs the receipt, signature, order id and account identifier of one purchase into JSON and
     * passes it to paymentManager_android_payCallBack on the GL thread; unlike onNoFinishPurchase
     * it sends no productId.
     */
    public static void comitToServer(Purchase purchase){
        JSONObject resutJson = new JSONObject();

        try {
            String payload = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            resutJson.put("originalJson", purchase.getOriginalJson());
            resutJson.put("signature", purchase.getSignature());
            resutJson.put("orderId", purchase.getOrderId());
            resutJson.put("developPayload", payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String result = resutJson.toString();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_payCallBack", result);
            }
        });
    }

    public static void complain(String message) {
    }

    /**
     * After this, listener callbacks that check mHelper return early, readyToPost does nothing,
     * and toBuy reports failure until init runs again.
     */
    public static void distoryObj() {
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
        isGooglePlayReady = false;
    }

    public static IabHelper getHelper() {
        return mHelper;
    }

    /**
     * Stores the activity, picks the encoded text for the build channel, derives the key and
     * creates the helper with the listener; setup itself is started separately by initIabHelp.
     */
    public static void init(Cocos2dxActivity activity, Bundle savedInstance) {
        instance = activity;

        if("ar" == TargetConfigure.getChannel())
        {
            encodeKV = "86j82z82i89q82[113j90y85J89x124K112x106t115O112D114p92a34N108O43V89]90M74P94j93o90]90g84N88j90G74-35E90y86[82/82N89V88;124;80b88c90;74Z94y90]117r84E88V116b109p43j118b125v74S76A115F114y113v78C98Y99a120b107T97V89G79/40Z42;65k95;46A98w34J94X117/109A95B52e72X40S125B127o84S95o95c90s83r119a77O34,73f85E127A122t41L46B40x43O74w112Q80=98r97e84i72G82j99L113z112j105E73w122f83t65i85]124C79E119y74m42q109J75d121Q88o80t44Y124q94a121n88n44s77R80U85H65f122=95[67O75c42i106z88V109'46K76-112W119g85I43V66Q90U118=126R80b87f41c34Q122L107q86i89d114O74V125S47o108/87]113C119z106m109f79Z92L126v125/118X46R44e107d44=45M88j78N95m65d76m93Y34U114v42s52X79.95N112N52D120k35U120j105b124z117b107c80]43N35c89G66,94A113J122d47[52L65q44e66K45H121g126A79x121]112W125o86'98i122p90f120m106c120T82O48C125]109[48g110S47m110b78U35M95h47c77]104D99z80e116'77O127;80L110T108v76e52p40i97,42F81v117l113R74'110.84u93a80;116f86B81F109K97f112r74n44q41d108b92Q75S65v95P126h118V94q121f108X117F105]104d89l95'97H40g119k85N115G40Z93T116E75P105l95S44v88k124I93-112=112c126]124b67c90.44E108=77l115y66w99P42P93O82p73,35g86,67[34j83,52q73G84,75B117q83X105r127K43c77=76u67w78d76R104w85c107Q94C125C104,72R116=34e76h108W108F74s45,75-118-83p99x48h66E124[99Z106s75h105J127'95D121/106h89N72H107i47a89]115B98p52h44H119D83r81S108k97T98o118W52[114]112d74F82k95i90q74B90w89T";
        }
        else if ("ko_android" == TargetConfigure.getChannel())
        {
            encodeKV = "86f82T82z89j82T113.90s85B89m124i112N106d115J112T114b92S34l108A43I89H90;74X94R93t90C90Z84n88t90y74J35H90w86;82o82o89J88X124q80N88D90F74A94G90h110y46B86I81G88.78[99,42c108=110L41-104D85[35=122w106W108P94M77l76u46B115f83p41T125k77=111w122r85A86S84K86q114u109j110P86d105m85X34Y95,40[92R85f119q114y90b47.42N86a110S88S45s52l92-81W108L40;40h115q46c126t126H80f107'94Y117H87s35/42[126Q79z105D40z82Z109H99[106B80Q42h88/34v44l42e52o34G93c85o45,87E93r66z113m76K108/121H35I110L47y44/88[114H118w34B95S120w92X121O78t88]94e48k48b67Q40]116J52'35]105O74B106J86'114g80F111K122w119r42p106E67z87G122p121;66e118U94g80c43m97-112t108S75A113A78i115v73g127/97w95F65r34r74J66G90d52,115=120H75R89l74f46K84I93z79;94Y88h41N113q44t109;113X108L75S115T93S89u78F124j65'35X88V86z112r45O79V73A43i113Y98Y117o116r47'107C93q66t124R73y111X79t76o42D86G111h116'66A99;113k87g67w109n126b117C108S34x78O120n95b88C99u122d74i72b41x40G79N88R65T88A109k112Y84N74V65Y35;116Z98W89]65e35F105m97D90'116v80H111M65y80d126q45]119e40g35X124o107G99F43S97T106W45.112h52X66d106s41j85f79E104w72v34d99z34q124M44y87e44Z110M121]94i124Q67K80x112[34U81N52V52l119g126p35X45n111e99X89d74l73,114k67D73H43w82y73h79r124D86o125L98u122R112l119N124f85K110t119F34Z77d95O107t108a52q97A34y95F125T78b125i105/117L90Q85V86j44K94T126O118n108'73F92p83f120D85n89L41I108d82V95n90P74U90Z89K";
        }
        else {
            encodeKV = "86p82f82L89i82B113V90N85]89n124'112h106O115n112w114w92t34A108a43N89A90R74X94g93s90T90'84=88w90T74W35[90g86Q82t82u89c88K124,80s88k90t74T94j90f124e47d116=41;75'119=84x127y44'92j94Q76c79E86r47w113w77p52E118z76I117L112j86h121i43=122K122j126F75=74x93-42z74U126'81-73I87y84i112.78W95V80J66S75l99-90L127i86,42v104U117Q43T97j42J118-94O44O52=112T124G48Q89'98m82c84N98'87e113A97C75y40t92,97/112-127R44N47.106U125T106Z35y46b105p111r74C95Y42g82a124t95G72i77r65/42m41k114F40h124Z120]65n45v118E124s118]46p65.115n89F105r76B119.67w47y43X99C110u81]121W104-104v75y65S75-99N73o86f87y126p97r87;126x81=34/44j126u90d104r43n84G86A126B116T41=114N117V99u121f40m107j97'77h74Y79d80-80u104b93L73o118E110Y105U83d66W125M46=86W120o43O124h46e121V90g85;93.34R42H45k81W48'44F35a47M77Y73E85e66I82n126m85m34W45[127y125;113o48S106x108'81I112S94-79C73B86f43D46Z67/89W78R34S89I112o84v85v114y79G76t127r79y114l98S79u113Y66i126X93w80Q112o88J46I113U77u86w119q81d114p109Z43o78M116W93]73m92S40K79s35x35[124k99U67O79]106t82Z44F107D80p74v117;79R52c125W120,90b99C127.81m83O118h92x97m74E67d90j86V44E84q114X122Q115b79P95G35m35j78C120i126m83w99w104c122F109N44.111,117[109M46S42K108I126;87B104R120o84V48t77N43c44.42F43o113;81J75R44u122T84,107t107x124-74m104h46D87b110x116H74v81s121.104q126]79M93u89,66g41M77t73i72z34T90s104b42h112-108[82M95q90G74y90F89h";
        }

        // Must follow the channel choice above, because reTheBullent reads encodeKV.
        base64EncodedPublicKey = reTheBullent();

        mHelper = new IabHelper();

        mHelper.init(activity, mBillingUpdateListener);
    }

    /**
     * Reads encodeKV as runs of decimal digits, each ended by one non-digit character that carries
     * no value. Each run is parsed as an int and XOR-ed with a mask that folds to 27, and the
     * result is cast to one char; for example, a run of 100 becomes 100 XOR 27 = 127. Digits after
     * the last separator are dropped, and two separators in a row make parseInt throw
     * NumberFormatException on the empty string.
     */
    public static String reTheBullent(){
        String result = "";

        String bullentPureNumbers = "";
        for(int i = 0; i < encodeKV.length(); i++)
        {
            char ctemp = encodeKV.charAt(i);
            if((ctemp >= '0') && (ctemp <= '9'))
            {
                bullentPureNumbers = bullentPureNumbers + (char)ctemp;
            }
            else
            {
                ctemp = (char) (0x0b ^ 0x16 ^ 0x11^ 0x17^ Integer.parseInt(bullentPureNumbers));
                result += (char)ctemp;
                bullentPureNumbers = "";
            }
        }

        return  result.toString();
    }

    /**
     * Called on resume; it queries purchases again unless a flow was just launched, and always
     * clears mWaitPayResume, so only the first resume after toBuy is skipped.
     */
    public static void resumueAllObj() {
        // verify if the billing object is intialized
        if (AndroidPayment.mHelper != null) {
            if (isGooglePlayReady && !mWaitPayResume) {
                getHelper().queryPurchases();
            }
        }
        mWaitPayResume = false;
    }

    /**
     * Sends Lua the same start signal that a successful setup sends; if setup has not succeeded
     * yet, that signal depends on onBillingClientSetupFinished reporting success.
     */
    public static void initIabHelp() {

        if (isGooglePlayReady) {
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_callBackStartToPost", "");
                }
            });
        } else {
            mHelper.startSetup();
        }
    }

    /**
     * Takes a comma-separated id list. For example, "gem_1,vip_sub" splits into in-app ["gem_1"]
     * and subscription ["vip_sub"], both are recorded in skuList, and the query runs on the UI
     * thread. Ids are not trimmed, so a space after a comma stays part of the id.
     */
    public static void requestForProducts(final String productIDs) {
        instance.runOnUiThread(new Runnable() {
            public void run() {

                skuList.clear();

                List<String> queryInOapListt = new ArrayList<String>();
                List<String> queryInSubListt = new ArrayList<String>();

                String [] products = productIDs.split(",");
                for(int i = 0; i < products.length; i++)
                {
                    if(judgeIsSub(products[i]))
                    {
                        queryInSubListt.add(products[i]);
                    }
                    else
                    {
                        queryInOapListt.add(products[i]);
                    }

                    skuList.add(products[i]);
                }

                readyToPost(queryInOapListt, queryInSubListt);

            }
        });
    }

    /**
     * Classifies by substring alone, so any id containing "sub" anywhere, such as "subway_pack",
     * counts as a subscription.
     */
    public static boolean judgeIsSub(String productId)
    {
        return productId.contains("sub");
    }

    /**
     * Does nothing when the helper was never created or has been disposed.
     */
    public static void readyToPost(List<String> queryInOapList, List<String> queryInSubList) {
        if (mHelper != null) {
            mHelper.queryInventoryAsync(queryInOapList, queryInSubList);
        }
    }

    public static void toBuy(String productID, final String options){

        // While billing is not ready, shows a language-specific toast and reports failure through
        // purchaseFail, which also reopens the purchase gate.
        if (!isGooglePlayReady) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //谷歌没准备好提示
                    if("ar" == TargetConfigure.getChannel())
                    {
                        Toast.makeText(instance, R.string.purchase_fail, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(instance, R.string.purchase_fail_en, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            purchaseFail("err");
            return;
        }

        // A call made while a flow is pending does nothing and sends no callback to Lua.
        if(!readyToLanuchPurchase)
        {
            // A previous purchase is still in progress; ignore this request.
        }
        else
        {
            readyToLanuchPurchase = false;

            mWaitPayResume = true;

            final String pid = productID;
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    curProductID = pid;
                    mHelper.initiatePurchaseFlow(pid, options);
                }
            });
        }
    }

    /**
     * Reopens the purchase gate, then reports msg to Lua through
     * paymentManager_android_googlePayFailed.
     */
    public static void purchaseFail(String msg) {
        final String arg = msg;
        readyToLanuchPurchase = true;

        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_googlePayFailed", arg);
            }
        });
    }
    
    /**
     * Rebuilds a Purchase from the originalJson and signature fields of a queued JSON string. Only
     * purchases in state 1 (purchased) are finished: in-app items are consumed and subscriptions
     * are acknowledged. Other states are skipped, and malformed JSON only prints a stack trace.
     */
    public static void postBackToConsume(final String stringPurchase){

        instance.runOnUiThread(new Runnable() {
            public void run() {
            try {

                complain("结算类型:" + stringPurchase);

                JSONObject conJosn = (JSONObject)new JSONObject(stringPurchase);
                String  signature = conJosn.getString("signature");
                String  originalJson = conJosn.getString("originalJson");
                Purchase purchase = new Purchase(originalJson, signature);

                String strType;
                if(judgeIsSub(purchase.getSku()))
                {
                    strType = AndroidPayment.ITEM_TYPE_SUBS;
                }
                else
                {
                    strType = AndroidPayment.ITEM_TYPE_INAPP;
                }
                complain("结算类型:" + strType + purchase.getPurchaseState() + "1" + purchase.isAcknowledged());

                if(purchase.getPurchaseState() == 1){ //已购买
                    if(strType.equals(AndroidPayment.ITEM_TYPE_INAPP))
                    {
                        complain("结算类型:" + "mHelper.consumeAsync");
                        mHelper.consumeAsync(purchase);
                    }
                    else if(strType.equals(AndroidPayment.ITEM_TYPE_SUBS)) {
                        mHelper.acknowledgePurchase(purchase);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
    }

    public static void receivedBroadcast() {
    }
    
}
