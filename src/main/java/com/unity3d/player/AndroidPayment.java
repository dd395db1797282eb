/*
 * Bridges Google Play Billing to a Lua game layer through static state shared by every method.
 * init picks an encoded public-key string by the CHANNEL meta-data, decodes it, and creates the
 * IabHelper with mBillingUpdateListener. initIabHelp then starts setup. The Lua side requests
 * prices with requestForProducts, buys with toBuy, and hands orders back through postBackToConsume
 * to be consumed or acknowledged. Every result comes back through the listener and is forwarded to
 * a named Lua global function on the UI thread. init must run before any other method, because
 * instance and mHelper are only assigned there.
 */
package com.unity3d.player;

import and.ixriza.war.ar.sultanmodule.JavaUtils;
import and.ixriza.war.ar.sultanmodule.LuaJavaBridge;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.unity3d.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPayment {
    private static String                           TAG = "KOH in-app";
    /**
     * Set on the UI thread just before the purchase flow starts, and read by onPurchasesFail so
     * Lua learns which product failed.
     */
    private static String                           curProductID = "";
    private static final int                        RC_REQUEST = 10001;

    private static UnityPlayerActivity              instance;
    /**
     * Set true only by a successful setup callback and reset by distoryObj. It decides whether
     * toBuy proceeds and whether initIabHelp skips setup.
     */
    private static boolean isGooglePlayReady        = false;
    /**
     * Allows one purchase flow at a time. toBuy clears it, and onPurchasesFail, onPurchasesUpdated
     * and purchaseFail set it again.
     */
    private static boolean readyToLanuchPurchase    = true;
    private static IabHelper                        mHelper;
    /**
     * Rebuilt from scratch on every requestForProducts call.
     */
    private static List<String>                     skuList = new ArrayList<String>();
    /**
     * Queue of order JSON strings. Each finished consume removes the head entry and passes it to
     * postBackToConsume.
     */
    private static List<String>                     consumList = new ArrayList<String>();

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Marks that a purchase flow was launched, so the next resumueAllObj skips its purchase query.
     */
    private static boolean mWaitPayResume = false;

    private static boolean promoIsRegedit = false;
    private static PromotionCodeBroadcastReceiver promoReceiver = new PromotionCodeBroadcastReceiver();

    // Decodes encodeKV: each run of digits is an XOR-masked char code, terminated by a non-digit separator
    private static String reTheBullent(){

        // Digits pile up in tempStr until a non-digit closes the run. Each run then becomes
        // exactly one output character.
        String outStr = "";

        String tempStr = "";

        for (int i = 0; i < encodeKV.length(); i++)
        {
            char encodeChar = encodeKV.charAt(i);

            if(encodeChar >= '0' && encodeChar <= '9')
            {
                tempStr += (char) encodeChar;
            }
            else
            {
                // A separator must follow at least one digit. An empty run makes Integer.parseInt
                // throw NumberFormatException.
                int outCharInt = (int)Integer.parseInt(tempStr);

                int origKey = 11;
                int origKey1 = 22;
                int origKey2 = 17;
                int origKey3 = 23;

                // XOR is associative and self-inverse, so these four masks act as one combined
                // mask and their order does not matter.
                outCharInt ^= origKey;
                outCharInt ^= origKey1;
                outCharInt ^= origKey2;
                outCharInt ^= origKey3;

                char outStrC = (char)outCharInt;
                outStr +=  outStrC;
                tempStr = ""; // clear
            }
        }
        // Digits after the last separator are dropped, because only a non-digit flushes tempStr.
        // The encoded text must therefore end with a separator.
        return outStr;
    }

    /**
     * Null until init assigns it. reTheBullent reads it directly, so calling the decoder before
     * init fails.
     */
    private static String encodeKV = null;

    private static String base64EncodedPublicKey = null;
    /**
     * Stores the activity, chooses the encoded key by channel, decodes it and creates the helper.
     * Billing setup is not started here; initIabHelp starts it.
     */
    public static void init(UnityPlayerActivity activity, Bundle savedInstanceState) {

        instance = activity;

        //get app meta data
        String mSimIso = JavaUtils.getMetaData(instance, "CHANNEL");

        // The channels "ar" and "ko_android" have their own encoded strings. Any other value falls
        // through to the default one.
        if(mSimIso.equals("ar")) {
            encodeKV = "" +
                    "86j82z82i89q82[113j90y85J89x124K112x106t115O112D114p92a34N108O43V89]90M74P94j93o90]90g84N88j90G74-35E90y86[82/82N89V88;124;80b88c90;74Z94y90]117r84E88V116b109p43j118b125v74S76A115F114y113v78C98Y99a120b107T97V89G79/40Z42;65k95;46A98w34J94X117/109A95B52e72X40S125B127o84S95o95c90s83r119a77O34,73f85E127A122t41L46B40x43O74w112Q80=98r97e84i72G82j99L113z112j105E73w122f83t65i85]124C79E119y74m42q109J75d121Q88o80t44Y124q94a121n88n44s77R80U85H65f122=95[67O75c42i106z88V109'46K76-112W119g85I43V66Q90U118=126R80b87f41c34Q122L107q86i89d114O74V125S47o108/87]113C119z106m109f79Z92L126v125/118X46R44e107d44=45M88j78N95m65d76m93Y34U114v42s52X79.95N112N52D120k35U120j105b124z117b107c80]43N35c89G66,94A113J122d47[52L65q44e66K45H121g126A79x121]112W125o86'98i122p90f120m106c120T82O48C125]109[48g110S47m110b78U35M95h47c77]104D99z80e116'77O127;80L110T108v76e52p40i97,42F81v117l113R74'110.84u93a80;116f86B81F109K97f112r74n44q41d108b92Q75S65v95P126h118V94q121f108X117F105]104d89l95'97H40g119k85N115G40Z93T116E75P105l95S44v88k124I93-112=112c126]124b67c90.44E108=77l115y66w99P42P93O82p73,35g86,67[34j83,52q73G84,75B117q83X105r127K43c77=76u67w78d76R104w85c107Q94C125C104,72R116=34e76h108W108F74s45,75-118-83p99x48h66E124[99Z106s75h105J127'95D121/106h89N72H107i47a89]115B98p52h44H119D83r81S108k97T98o118W52[114]112d74F82k95i90q74B90w89T";
        }
        else if(mSimIso.equals("ko_android")) {
            encodeKV = "" +
                    "86f82T82z89j82T113.90s85B89m124i112N106d115J112T114b92S34l108A43I89H90;74X94R93t90C90Z84n88t90y74J35H90w86;82o82o89J88X124q80N88D90F74A94G90h110y46B86I81G88.78[99,42c108=110L41-104D85[35=122w106W108P94M77l76u46B115f83p41T125k77=111w122r85A86S84K86q114u109j110P86d105m85X34Y95,40[92R85f119q114y90b47.42N86a110S88S45s52l92-81W108L40;40h115q46c126t126H80f107'94Y117H87s35/42[126Q79z105D40z82Z109H99[106B80Q42h88/34v44l42e52o34G93c85o45,87E93r66z113m76K108/121H35I110L47y44/88[114H118w34B95S120w92X121O78t88]94e48k48b67Q40]116J52'35]105O74B106J86'114g80F111K122w119r42p106E67z87G122p121;66e118U94g80c43m97-112t108S75A113A78i115v73g127/97w95F65r34r74J66G90d52,115=120H75R89l74f46K84I93z79;94Y88h41N113q44t109;113X108L75S115T93S89u78F124j65'35X88V86z112r45O79V73A43i113Y98Y117o116r47'107C93q66t124R73y111X79t76o42D86G111h116'66A99;113k87g67w109n126b117C108S34x78O120n95b88C99u122d74i72b41x40G79N88R65T88A109k112Y84N74V65Y35;116Z98W89]65e35F105m97D90'116v80H111M65y80d126q45]119e40g35X124o107G99F43S97T106W45.112h52X66d106s41j85f79E104w72v34d99z34q124M44y87e44Z110M121]94i124Q67K80x112[34U81N52V52l119g126p35X45n111e99X89d74l73,114k67D73H43w82y73h79r124D86o125L98u122R112l119N124f85K110t119F34Z77d95O107t108a52q97A34y95F125T78b125i105/117L90Q85V86j44K94T126O118n108'73F92p83f120D85n89L41I108d82V95n90P74U90Z89K" +
                    "";
        }
        else{
            encodeKV = "" +
                    "86p82f82L89i82B113V90N85]89n124'112h106O115n112w114w92t34A108a43N89A90R74X94g93s90T90'84=88w90T74W35[90g86Q82t82u89c88K124,80s88k90t74T94j90f124e47d116=41;75'119=84x127y44'92j94Q76c79E86r47w113w77p52E118z76I117L112j86h121i43=122K122j126F75=74x93-42z74U126'81-73I87y84i112.78W95V80J66S75l99-90L127i86,42v104U117Q43T97j42J118-94O44O52=112T124G48Q89'98m82c84N98'87e113A97C75y40t92,97/112-127R44N47.106U125T106Z35y46b105p111r74C95Y42g82a124t95G72i77r65/42m41k114F40h124Z120]65n45v118E124s118]46p65.115n89F105r76B119.67w47y43X99C110u81]121W104-104v75y65S75-99N73o86f87y126p97r87;126x81=34/44j126u90d104r43n84G86A126B116T41=114N117V99u121f40m107j97'77h74Y79d80-80u104b93L73o118E110Y105U83d66W125M46=86W120o43O124h46e121V90g85;93.34R42H45k81W48'44F35a47M77Y73E85e66I82n126m85m34W45[127y125;113o48S106x108'81I112S94-79C73B86f43D46Z67/89W78R34S89I112o84v85v114y79G76t127r79y114l98S79u113Y66i126X93w80Q112o88J46I113U77u86w119q81d114p109Z43o78M116W93]73m92S40K79s35x35[124k99U67O79]106t82Z44F107D80p74v117;79R52c125W120,90b99C127.81m83O118h92x97m74E67d90j86V44E84q114X122Q115b79P95G35m35j78C120i126m83w99w104c122F109N44.111,117[109M46S42K108I126;87B104R120o84V48t77N43c44.42F43o113;81J75R44u122T84,107t107x124-74m104h46D87b110x116H74v81s121.104q126]79M93u89,66g41M77t73i72z34T90s104b42h112-108[82M95q90G74y90F89h";
        }
        // Decoding must come after the branch above, since reTheBullent reads whichever encodeKV
        // was just set.
        base64EncodedPublicKey = reTheBullent();

        Log.d(TAG, "开始创建内购对象");
        // The listener is attached before setup, so the setup callback can never arrive without a
        // receiver.
        mHelper = new IabHelper();
        mHelper.init(instance,mBillingUpdateListener);
    }

    /**
     * If setup already succeeded, Lua gets the ready callback immediately. Otherwise setup starts
     * and onBillingClientSetupFinished sends the same callback, so Lua sees one signal either way.
     * After distoryObj, init must run again first, because mHelper is null.
     */
    public static void initIabHelp(){
        Log.d(TAG, "开始安装内购组件");
        if(isGooglePlayReady){
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_callBackStartToPost","");
                }
            });
        }else{
            mHelper.startSetup();
        }
    }

    /**
     * Receives every billing result. Each callback that reports to Lua posts to the UI thread
     * before calling LuaJavaBridge.
     */
    public static IabHelper.BillingUpdatesListener mBillingUpdateListener = new IabHelper.BillingUpdatesListener() {

        @Override
        public void onBillingClientSetupFinished(boolean isOK) {
            // A failed setup leaves isGooglePlayReady false and sends nothing to Lua, so later
            // toBuy calls show the failure toast.
            if(isOK){
                isGooglePlayReady = true;
                instance.runOnUiThread(new Runnable() {
                    public void run(){
                        LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_callBackStartToPost","");
                    }
                });
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Only notifies Lua. isGooglePlayReady stays true, so reconnecting is left to the Lua
            // side.
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_onBillingServiceDisconnected", "");
                }
            });
        }

        @Override
        public void onConsumeFinished(String product, int result) {
            // After distoryObj clears mHelper, a late consume result is ignored and the queue is
            // not advanced.
            if (mHelper == null) return;

            // 0 counts as success. Any other code is logged through complain, and the queue still
            // advances in both cases.
            if (result == 0) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");

            // Takes the head of consumList and consumes it, so queued orders are processed one per
            // completed consume, in order. With an empty queue the chain stops.
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(consumList.size() > 0){
                        String orderData = consumList.get(0);
                        consumList.remove(0);
                        postBackToConsume(orderData);
                    }
                }
            });
        }

        @Override
        public void onSubConsumeFinished(int result) {

            Log.d(TAG, "End sub consumption flow.");
        }

        @Override
        public void onPurchasesFail(final int error) {
            // Unlocks new purchases before reporting, so Lua may retry toBuy from inside the
            // failure callback.
            readyToLanuchPurchase = true;
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_purchaseFailed",curProductID);
                }
            });
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Each purchase is sent to Lua separately through comitToServer. The log line shows
            // only the first product id.
            readyToLanuchPurchase = true;
            for(Purchase purhase : purchases) {
                Log.d(TAG, "购买成功的商品是：" +  purhase.getProducts().get(0) + "  state:" + purhase.getPurchaseState());
                comitToServer(purhase);
            }
        }

        @Override
        public void onNoFinishPurchase(List<Purchase> purchases) {

            // Unfinished purchases are keyed by their first product id. Two purchases of the same
            // product leave only the later one. For example, two "gem_1" purchases produce a
            // single "gem_1" entry.
            JSONObject objectSave = new JSONObject();

            try
            {
                for (Purchase p: purchases) {
                    String dicItemDeveloperPayload = p.getAccountIdentifiers().getObfuscatedAccountId();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", p.getOrderId());
                    jsonObject.put("originalJson", p.getOriginalJson());
                    jsonObject.put("signature", p.getSignature());
                    jsonObject.put("productId", p.getProducts().get(0));
                    jsonObject.put("developPayload", dicItemDeveloperPayload);

                    objectSave.put(p.getProducts().get(0), jsonObject);
                }
            }catch ( JSONException e){
                // A JSON error stops the loop, but the entries built so far are still sent to Lua.
                e.printStackTrace();
            }

            final String notPurchasedList = objectSave.toString();

            instance.runOnUiThread(new Runnable() {
                public void run() {
                    // Lua first stores the pending orders and only then is told to start its
                    // finishing loop. The loop depends on that stored data.
                    LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_saveToNoFinishPurchased",notPurchasedList);
                    LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_start2Loop4FinishTransaction","");
                }
            });
        }

        @Override
        public void onSkuDetailsResponse(List<ProductDetails> inventory) {

            // Maps each product id to a price JSON encoded as a string, not a nested object, so
            // Lua must decode twice. For example:
            // {"gem_1":"{\"price\":\"$0.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":990000}"}.
            JSONObject objectSave = new JSONObject();
            try
            {
                // 遍历获取到的商品
                for(final ProductDetails skuDetails : inventory){
                    String sku = skuDetails.getProductId();
                    final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
                    // A one-time offer takes priority. Otherwise the first pricing phase of the
                    // first subscription offer is used. Products with neither are only logged and
                    // left out of the map.
                    if (oneTimePurchaseOfferDetails != null){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("price", oneTimePurchaseOfferDetails.getFormattedPrice());
                        jsonObject.put("price_currency_code",oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                        // Micros are the amount times 1,000,000, so 0.99 becomes 990000.
                        jsonObject.put("price_amount_micros",oneTimePurchaseOfferDetails.getPriceAmountMicros());
                        objectSave.put(skuDetails.getProductId(), jsonObject.toString());
                    }else{
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = skuDetails.getSubscriptionOfferDetails();
                        if (subscriptionOfferDetailsList!= null && subscriptionOfferDetailsList.size() > 0){
                            final ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetailsList.get(0).getPricingPhases();
                            List<ProductDetails.PricingPhase> pricingPhasesList =  pricingPhases.getPricingPhaseList();
                            if(pricingPhasesList!= null && pricingPhasesList.size() > 0){
                                final ProductDetails.PricingPhase pricingPhase = pricingPhasesList.get(0);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("price", pricingPhase.getFormattedPrice());
                                jsonObject.put("price_currency_code",pricingPhase.getPriceCurrencyCode());
                                jsonObject.put("price_amount_micros",pricingPhase.getPriceAmountMicros());
                                objectSave.put(skuDetails.getProductId(), jsonObject.toString());
                            }else{
                                Log.d(TAG,"获取订阅商品信息失败：" + sku);
                            }
                        }else{
                            Log.d(TAG,"获取商品信息失败：" + sku);
                        }
                    }
                }
            }catch ( JSONException e){
                e.printStackTrace();
            }

            final String pruductList = objectSave.toString();

            instance.runOnUiThread(new Runnable(){
                public void run(){
                    LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_reqListCallBack",pruductList);
                }
            });

            // Once prices reach Lua, owned purchases are queried, so pending orders are looked up
            // only after the product list is known.
            getHelper().queryPurchases();
        }
    };

    public static IabHelper getHelper(){
        return mHelper;
    }

    /**
     * Takes comma-separated ids with no trimming. For "gem_1,vip_sub", inapp becomes [gem_1] and
     * subs becomes [vip_sub]. For "gem_1, vip_sub", the second id is " vip_sub" with a leading
     * space. An empty string yields one empty id.
     */
    public static void requestForProducts(final String productStr){
         instance.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 skuList.clear();
                 List<String> inappArray = new ArrayList<String>();
                 List<String> subsArray = new ArrayList<String>();
                 String[] productList = productStr.split(",");
                 for (int i = 0; i < productList.length; i++) {
                     if(judgeIsSub(productList[i])){
                         subsArray.add(productList[i]);
                     }else{
                         inappArray.add(productList[i]);
                     }
                     skuList.add(productList[i]);
                 }
                 readyToPost(inappArray, subsArray);
             }
         });
    }

    /**
     * Does nothing when the helper is null, for example after distoryObj. No callback reaches Lua
     * in that case.
     */
    public static void readyToPost(List<String> skuArray1,List<String> skuArray2){
              if(mHelper != null){
                  mHelper.queryInventoryAsync(skuArray1,skuArray2);
              }
    }

    /**
     * If billing is not ready, a channel-specific toast is shown and Lua gets
     * googlePayFailed("err"). If a purchase is already running, the call is ignored silently and
     * no callback fires.
     */
    public static void toBuy(final String pid,final String orderID){
        if(isGooglePlayReady == false){
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                String mSimIso = JavaUtils.getMetaData(instance, "CHANNEL");
                if (mSimIso.equals("ar")){
                    Toast.makeText(instance, R.string.purchase_fail, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(instance, R.string.purchase_fail_en, Toast.LENGTH_SHORT).show();
                }
                }
            });
            purchaseFail("err");
            return;
        }
        if(readyToLanuchPurchase){
            Log.d(TAG,"准备购买:" + pid);
            readyToLanuchPurchase = false;
            // Set before launching, so the resume that follows the purchase UI does not trigger a
            // duplicate queryPurchases.
            mWaitPayResume = true;
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    curProductID = pid;
                    mHelper.initiatePurchaseFlow(pid, orderID);
                }
            });
        }
    }

    /**
     * A plain case-sensitive substring test. "vip_sub_month" and "gem_sub" count as subscriptions,
     * while "VIP_SUB" does not. Inapp ids must therefore never contain "sub".
     */
    public static boolean judgeIsSub(String productID){
        boolean isSub = productID.contains("sub");
        return isSub;
    }

    public static void comitToServer(Purchase purchase){
        JSONObject jsonOrderData = new JSONObject();

        try {
            String dicItemDeveloperPayload = purchase.getAccountIdentifiers().getObfuscatedAccountId();

            jsonOrderData.put("originalJson",purchase.getOriginalJson());
            jsonOrderData.put("signature",purchase.getSignature());
            jsonOrderData.put("orderId",purchase.getOrderId());
            jsonOrderData.put("developPayload",dicItemDeveloperPayload);
        } catch (JSONException e){
            e.printStackTrace();
        }
        final String orderData = jsonOrderData.toString();
        instance.runOnUiThread(new Runnable() {
            public void run(){
                LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_payCallBack",orderData);
            }
        });
    }

    /**
     * Unlocks purchasing and reports err to Lua's googlePayFailed handler. This is a separate Lua
     * function from the listener's purchaseFailed.
     */
    public static void purchaseFail(final String err){
        readyToLanuchPurchase = true;
        instance.runOnUiThread(new Runnable() {
            public void run(){
                LuaJavaBridge.callLuaGlobalFunctionWithString("paymentManager_android_googlePayFailed",err);
            }
        });
    }

    /**
     * Rebuilds a Purchase from the JSON that comitToServer produced, reading its originalJson and
     * signature fields.
     */
    public static void postBackToConsume(final String stringPurchase){

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                try {
                    // complain logs at error level, so these diagnostic traces show up as errors.
                    complain("结算类型:" + stringPurchase);
                    JSONObject jsonCallBackObj = new JSONObject(stringPurchase);
                    String signature = jsonCallBackObj.getString("signature");
                    String originalJson = jsonCallBackObj.getString("originalJson");
                    Purchase mPurchase = new Purchase(originalJson,signature);

                    //判断订单是内购还是订阅的方式
                    String itemType = ITEM_TYPE_INAPP;
                    // The first product id decides the type, using the same substring rule as
                    // requestForProducts.
                    if(judgeIsSub(mPurchase.getProducts().get(0))){itemType = ITEM_TYPE_SUBS;}
                    complain("结算类型:" + itemType + mPurchase.getPurchaseState() + "1" + mPurchase.isAcknowledged());
                    // State 1 is Purchase.PurchaseState.PURCHASED. Pending or unspecified
                    // purchases are neither consumed nor acknowledged.
                    if(mPurchase.getPurchaseState() == 1){
                        if(itemType.equals(ITEM_TYPE_INAPP)){
                            complain("结算类型:" + "mHelper.consumeAsync");
                            // Consuming an inapp item makes it buyable again and leads to
                            // onConsumeFinished, which advances consumList. Subscriptions are
                            // acknowledged instead of consumed.
                            mHelper.consumeAsync(mPurchase);
                        }else if(itemType.equals(ITEM_TYPE_SUBS)){
                            mHelper.acknowledgePurchase(mPurchase);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed order string is only printed, so nothing is consumed or
                    // acknowledged for it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Disposes the helper and clears readiness. init must run again before billing can be used.
     */
    public static void distoryObj() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
        isGooglePlayReady = false;
    }

    /**
     * On resume, owned purchases are re-queried unless the resume follows toBuy. The flag is
     * cleared every time, so only the first resume after a purchase is skipped.
     */
    public static void resumueAllObj(){
        if (mHelper != null) {
          if(isGooglePlayReady && mWaitPayResume == false){
              getHelper().queryPurchases();
          }
        }
        mWaitPayResume = false;
    }

    public static void receivedBroadcast(){


    }

    /**
     * Writes at error level with a fixed prefix. postBackToConsume also uses it for non-error
     * traces.
     */
    public static void complain(String message) {
        Log.e(TAG, "出错了: " + message);
    }
}
