/*
 * Turns a byte string into text pixels or a text size for the native side, from either plain text,
 * which is handed to OldCocos2dxBitmap, or a small XML-like markup. For markup,
 * createSpannableStringFromHtml parses the text into a DOM, addHtmlNode flattens it into a list of
 * nodes that inherit their parent's attributes, and createSpannableStringFromNode turns each
 * node's attributes into Android spans appended to one SpannableStringBuilder. Measuring and
 * drawing both build a paint with newPaint, let calculateShrinkTypeFace lower its text size to fit
 * the limits, and lay the text out with a StaticLayout. The drawing path renders an ARGB_8888
 * bitmap and can also collect image and link rectangles with handleRectWithLayout, sent as Gson
 * JSON with the pixels. setContext must run before any font is loaded, because newPaint passes the
 * stored context to Cocos2dxTypefaces.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every member is static, so each measure or draw call builds its own paint, layout and span tree;
 * the shared state is sContext and the lookup tables filled at class load.
 */
public class Cocos2dxBitmap {
    /**
     * Callers pack both alignments into one int: the low four bits hold the horizontal code and
     * the next four bits the vertical one. For example, align 0x31 means vertical code 3 (center)
     * and horizontal code 1.
     */
    private static final int VERTICALALIGN_TOP = 1;
    private static final int VERTICALALIGN_BOTTOM = 2;
    private static final int VERTICALALIGN_CENTER = 3;
    private static final int HORIZONTALALIGN_LEFT = 1;
    private static final int HORIZONTALALIGN_RIGHT = 2;
    private static final int HORIZONTALALIGN_CENTER = 3;

    /**
     * Decoded once as UTF-8 into string_place_holder, which becomes the text of every replace
     * node.
     */
    private static byte[] byte_place_holder = new byte[]{};

    /**
     * Maps a text direction code to the bytes put in front of the text. Code 0 maps to null and
     * unknown codes also give null from get, so in both cases both prepend methods leave the text
     * unchanged.
     */
    private static final HashMap<Integer, byte[]> s_textDirectionMarkBytes = new HashMap<>();
    static {
        final int TEXTDIRECTIONMARK_NONE = 0;
        final int TEXTDIRECTIONMARK_LRM = 1;
        final int TEXTDIRECTIONMARK_RLM = 2;
        final int TEXTDIRECTIONMARK_ALM = 3;
        s_textDirectionMarkBytes.put(TEXTDIRECTIONMARK_NONE, null);
        s_textDirectionMarkBytes.put(TEXTDIRECTIONMARK_LRM, new byte[]{});
        s_textDirectionMarkBytes.put(TEXTDIRECTIONMARK_RLM, new byte[]{});
        s_textDirectionMarkBytes.put(TEXTDIRECTIONMARK_ALM, new byte[]{});
    }

    private static String string_place_holder;
    static
    {
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run; if it did, string_place_holder would stay null.
        try {
            string_place_holder=new String(byte_place_holder,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by setContext and read only by newPaint when it loads a typeface through
     * Cocos2dxTypefaces.
     */
    private static Context sContext;

    /**
     * Keys used both in the parsed attribute maps of HtmlNode and in the span maps built from
     * them. addHtmlNode stores a value under a key, and createSpannableStringFromNode reads it
     * back under the same key. Each span map holds one style per key, so a later put under the
     * same key replaces the earlier style.
     */
    private static String  a_b = "";
    private static String  a_i = "";
    private static String a_u = "";
    private static String a_font_color = "font_color";
    private static String a_font_size = "font_size";
    private static String a_font_face = "font_face";
    private static String a_click = "click";
    private static String a_name = "name";
    private static String a_param = "param";
    private static String a_custom = "custom";
    private static String a_replace = "replace";
    private static String a_width = "width";
    private static String a_height = "height";
    private static String a_offsety = "offsety";
    private static String a_scale = "scale";
    private static String a_offsetcx= "";
    private static String a_offsetcy = "offsetcy";

    /**
     * One flattened piece of the markup. Element nodes carry no text and only pass their
     * attributes down; text nodes carry the text plus every attribute collected from their
     * ancestors.
     */
    private static class HtmlNode {
        public String text;
        HtmlNode parentNode;
        HashMap<String, String> htmlAttributes = new HashMap<String, String>();
    }

    /**
     * Codes stored in TextMetaInfo.metatype: handleRectWithLayout writes IMG for replace spans and
     * LINK for click spans.
     */
    private class TextMetaType {
        public final static int TEXT = 0;
        public final static int IMG = 1;
        public final static int LINK = 2;
    }

    /**
     * Base span map that every node starts from. Both callers create a fresh GlobalAttr whose map
     * is empty, so a node's spans come only from its own attributes.
     */
    private static class GlobalAttr {
        public HashMap<String, CharacterStyle> charStyles = new HashMap<String, CharacterStyle>();
    }

    /**
     * Returns a shallow copy, so a node can add its spans without changing the shared base map.
     * The CharacterStyle objects inside are shared, not copied.
     */
    private static HashMap<String, CharacterStyle> createDefaultAttributes(GlobalAttr globAttr) {
        HashMap<String, CharacterStyle> attrs = cloneAttributes(globAttr.charStyles);
        return attrs;
    }

    /**
     * A null map passes through as null; otherwise HashMap.clone copies the entries but not the
     * span objects.
     */
    private static HashMap<String, CharacterStyle> cloneAttributes(
            HashMap<String, CharacterStyle> attrs) {
        return attrs == null ? null : (HashMap<String, CharacterStyle>) attrs.clone();
    }

    /**
     * Walks the DOM depth-first in pre-order. Each element or text node is appended before its
     * children, so the list follows document order and text comes out in reading order. Comments,
     * processing instructions and other node types are dropped together with everything beneath
     * them.
     */
    private static void addHtmlNode(ArrayList<HtmlNode> outNodes, Node node, HtmlNode parent) {

        if (node.getNodeType() != Node.ELEMENT_NODE && node.getNodeType() != Node.TEXT_NODE)
            return;

        HtmlNode curNode = new HtmlNode();
        // The node is added before its fields are filled, which keeps a parent ahead of its
        // children in the list.
        outNodes.add(curNode);
        if (parent != null) {
            // Copying the parent's map, rather than sharing it, keeps a child's own attributes
            // from leaking into its siblings or its parent. Attributes set on the child override
            // the inherited value for the same key.
            curNode.htmlAttributes = (HashMap) parent.htmlAttributes.clone();
            curNode.parentNode = parent;
        }

        // Text nodes are leaves. This is where inherited styles meet actual text: the copied map
        // holds every attribute from the enclosing tags.
        if (node.getNodeType() == Node.TEXT_NODE) {
            curNode.text = node.getTextContent();
            return;
        }

        Element ele = (Element) node;
        if (ele == null)
            return;

        if (ele.getTagName().equals("")) {
            curNode.text = "\n";
            return;
        }

        // Only non-empty attributes are stored; DOM getAttribute returns an empty string for a
        // missing attribute. For example, in `<font color="red"><font size="20">x</font></font>`
        // the text x gets both the red color and size 20.
        if (ele.getTagName().equals("font")) {
            String color = ele.getAttribute("color");
            if (color != null && !color.isEmpty()) curNode.htmlAttributes.put(a_font_color, color);
            String fontSize = ele.getAttribute("size");
            if (fontSize != null && !fontSize.isEmpty()) curNode.htmlAttributes.put(a_font_size, fontSize);
            String fontFace = ele.getAttribute("face");
            if (fontFace != null && !fontFace.isEmpty()) curNode.htmlAttributes.put(a_font_face, fontFace);
        } else if (ele.getTagName().equals("")) {
            curNode.htmlAttributes.put(a_b, "true");
        } else if (ele.getTagName().equals("")) {
            curNode.htmlAttributes.put(a_i, "true");
        } else if (ele.getTagName().equals("")) {
            curNode.htmlAttributes.put(a_u, "true");
        } else if (ele.getTagName().equals("click")) {
            curNode.htmlAttributes.put(a_click, "true");
            String name = ele.getAttribute("name");
            if (name != null && !name.isEmpty()) curNode.htmlAttributes.put(a_name, name);
            String param = ele.getAttribute("param");
            if (param != null && !param.isEmpty()) curNode.htmlAttributes.put(a_param, param);
            String custom = ele.getAttribute("custom");
            if (custom != null && !custom.isEmpty()) curNode.htmlAttributes.put(a_custom, custom);
        }else if (ele.getTagName().equals("replace")) {
            curNode.htmlAttributes.put(a_replace, "true");
            String name = ele.getAttribute("name");
            if (name != null && !name.isEmpty()) curNode.htmlAttributes.put(a_name, name);
            String param = ele.getAttribute("param");
            if (param != null && !param.isEmpty()) curNode.htmlAttributes.put(a_param, param);
            String custom = ele.getAttribute("custom");
            if (custom != null && !custom.isEmpty()) curNode.htmlAttributes.put(a_custom, custom);
            String ic_width = ele.getAttribute("width");
            if (ic_width != null && !ic_width.isEmpty()) curNode.htmlAttributes.put(a_width, ic_width);
            String ic_height = ele.getAttribute("height");
            if (ic_height != null && !ic_height.isEmpty()) curNode.htmlAttributes.put(a_height, ic_height);
            String ic_offsety = ele.getAttribute("offsety");
            if (ic_offsety != null && !ic_offsety.isEmpty()) curNode.htmlAttributes.put(a_offsety, ic_offsety);
            String ic_scale = ele.getAttribute("scale");
            if (ic_scale != null && !ic_scale.isEmpty()) curNode.htmlAttributes.put(a_scale, ic_scale);
            String ic_offsetcx = ele.getAttribute("");
            if (ic_offsetcx != null && !ic_offsetcx.isEmpty()) curNode.htmlAttributes.put(a_offsetcx, ic_offsetcx);
            String ic_offsetcy =ele.getAttribute("offsetcy");
            if (ic_offsetcy != null && !ic_offsetcy.isEmpty()) curNode.htmlAttributes.put(a_offsetcy, ic_offsetcy);

            //replace with image...
            curNode.text = string_place_holder;
            // Returning here means the children of a replace element are never visited, so any
            // text inside the tag is not rendered.
            return;
        }

        //visit children
        NodeList nodeList = ele.getChildNodes();
        // Children get curNode as their parent, so they inherit the attributes just stored above.
        for (int i = 0; i < nodeList.getLength(); i++) {
            addHtmlNode(outNodes, nodeList.item(i), curNode);
        }
    }

    /**
     * Named colors mapped to span instances that are reused on every lookup. Names are
     * case-sensitive: "darkGray" matches, but "darkgray" falls through to the hex check.
     */
    private static final HashMap<String, ForegroundColorSpan> s_Colors;
    static {
        s_Colors = new HashMap<>();
        s_Colors.put("black", new ForegroundColorSpan(0xFF000000));
        s_Colors.put("darkGray", new ForegroundColorSpan(0xFF444444));
        s_Colors.put("lightGray", new ForegroundColorSpan(0xFFCCCCCC));
        s_Colors.put("white", new ForegroundColorSpan(0xFFFFFFFF));
        s_Colors.put("gray", new ForegroundColorSpan(0xFF888888));
        s_Colors.put("red", new ForegroundColorSpan(0xFFFF0000));
        s_Colors.put("green", new ForegroundColorSpan(0xFF00FF00));
        s_Colors.put("blue", new ForegroundColorSpan(0xFF0000FF));
        s_Colors.put("cyan", new ForegroundColorSpan(0xFF00FFFF));
        s_Colors.put("yellow", new ForegroundColorSpan(0xFFFFFF00));
        s_Colors.put("magenta", new ForegroundColorSpan(0xFFFF00FF));
        s_Colors.put("orange", new ForegroundColorSpan(0xFFFF8000));
    }

    /**
     * Tries a named color first, then a 7-character "#RRGGBB" value through Color.parseColor.
     * Color.parseColor throws IllegalArgumentException if the six characters are not hex. Any
     * other form, such as "#F00" or the 9-character "#AARRGGBB", gives black.
     */
    private static ForegroundColorSpan getColorFromString(String colorValue) {
        ForegroundColorSpan span = s_Colors.get(colorValue);
        if (span != null){
            return span;
        }

        //if color is hex value
        if (colorValue.length() == 7 && colorValue.charAt(0) == '#'){
            return new ForegroundColorSpan(Color.parseColor(colorValue));
        }
        return s_Colors.get("black");
    }

    /**
     * Builds one styled fragment per node. It starts from a copy of the base map, adds one span
     * for each attribute the node has, and then applies every span to the node's whole text.
     */
    private static SpannableStringBuilder createSpannableStringFromNode(HtmlNode node,
                                                                        GlobalAttr globAttr) {
        HashMap<String, CharacterStyle> cnodeAttrs = createDefaultAttributes(globAttr);

        String boldValue = (String) node.htmlAttributes.get(a_b);
        final boolean isBold = boldValue != null;
        String fontSize_value = (String) node.htmlAttributes.get(a_font_size);
        int fontsize=0;
        boolean isFontSize_tmp=false;
        // Sizes go to AbsoluteSizeSpan as a whole number of pixels. For example, size="24" makes
        // the text 24 px regardless of the paint's own size.
        if(fontSize_value != null) {
            try {
                fontsize = Integer.parseInt(fontSize_value);
                isFontSize_tmp=true;
            } catch (NumberFormatException e) {
                // a size that is no whole number, such as "12px", is left out like a missing one
            }
        }
        boolean isFontSize=isFontSize_tmp;
        String fontFace_value = (String) node.htmlAttributes.get(a_font_face);
        // An empty face counts as absent, so no TypefaceSpan is added for it.
        boolean isFontFace_tmp=fontFace_value!=null&&!fontFace_value.isEmpty();
        if(!isFontFace_tmp){
            fontFace_value=null;
        }
        boolean isFontFace=isFontFace_tmp;
        if (isBold) {
            cnodeAttrs.put(a_b, new StyleSpan(Typeface.BOLD));
        }
        if(isFontSize){
            cnodeAttrs.put(a_font_size, new AbsoluteSizeSpan(fontsize));
        }
        if(isFontFace){
            cnodeAttrs.put(a_font_face, new TypefaceSpan(fontFace_value));
        }

        String colorValue = (String) node.htmlAttributes.get(a_font_color);
        // A present color always produces a span; getColorFromString falls back to black for
        // values it cannot read.
        if (colorValue != null && !colorValue.isEmpty()) {
            ForegroundColorSpan textColorSpan = getColorFromString(colorValue);
            cnodeAttrs.put(a_font_color, textColorSpan);
        }
        String italicValue = (String) node.htmlAttributes.get(a_i);
        if (italicValue != null) {
            cnodeAttrs.put(a_i, new StyleSpan(Typeface.ITALIC));
        }
        String underlineValue = (String) node.htmlAttributes.get(a_u);
        if (underlineValue != null) {
            cnodeAttrs.put(a_u, new UnderlineSpan());
        }

        // Here the span mainly marks a range. handleRectWithLayout finds it again with getSpans
        // and copies its name, param and custom into the LINK entries of the JSON.
        String clickValue = (String) node.htmlAttributes.get(a_click);
        if (clickValue != null) {
            cnodeAttrs.put(a_click, new CustomClickableSpan(node.htmlAttributes.get(a_name),
                    node.htmlAttributes.get(a_param),node.htmlAttributes.get(a_custom)) {

                @Override
                public void onClick(View widget) {
                }
            });
        }

        String replaceValue = (String) node.htmlAttributes.get(a_replace);
        // Missing values default to a width of 20, a height of 20, and 0 for offsety, scale,
        // offsetcx and offsetcy. Present values are parsed with Integer.parseInt or
        // Float.parseFloat without a catch, so a non-numeric value throws NumberFormatException
        // out of this method. For example, width="32" with no height gives a 32×20 span.
        if (replaceValue != null) {
            int ic_width =20;
            String a_width_value=node.htmlAttributes.get(a_width);
            if(a_width_value!=null)
            {
                ic_width = Integer.parseInt(a_width_value);
            }
            int ic_height = 20;
            String a_height_value=node.htmlAttributes.get(a_height);
            if(a_height_value!=null){
                ic_height=Integer.parseInt(a_height_value);
            }
            int ic_offsety =0;
            String a_offsety_value=node.htmlAttributes.get(a_offsety);
            if(a_offsety_value!=null){
                ic_offsety=Integer.parseInt(a_offsety_value);
            }
            float ic_scale =0;
            String a_scale_value=node.htmlAttributes.get(a_scale);
            if(a_scale_value!=null){
                ic_scale=Float.parseFloat(a_scale_value);
            }
            int ic_offsetcx =0;
            String a_offsetcx_value=node.htmlAttributes.get(a_offsetcx);
            if(a_offsetcx_value!=null){
                ic_offsetcx=Integer.parseInt(a_offsetcx_value);
            }
            int ic_offsetcy =0;
            String ic_offsetcy_value=node.htmlAttributes.get(a_offsetcy);
            if(ic_offsetcy_value!=null){
                ic_offsetcy=Integer.parseInt(ic_offsetcy_value);
            }
            cnodeAttrs.put(a_replace, new CustomReplaceSpan(ic_width,ic_height,ic_offsety,ic_scale, ic_offsetcx, ic_offsetcy,
                    node.htmlAttributes.get(a_name),node.htmlAttributes.get(a_param),node.htmlAttributes.get(a_custom)));
        }
        // The text of a node that only holds attributes is never passed here, because
        // createSpannableStringFromHtml skips nodes without text.
        return createSpannableStringFromAttributes(node.text, cnodeAttrs);
    }

    /**
     * Each span covers the whole fragment with SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the
     * fragment's end is not absorbed. For example, appending "b" after a bold "a" leaves only "a"
     * bold.
     */
    private static SpannableStringBuilder createSpannableStringFromAttributes(String text,
                                                                              HashMap<String, CharacterStyle> cnodeAttrs) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (Map.Entry<String, CharacterStyle> entry : cnodeAttrs.entrySet()) {
            ssb.setSpan(entry.getValue(), 0, ssb.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The input must be well-formed XML once wrapped. An unescaped & or <, or an unclosed tag such
     * as `<br>`, makes the parse fail, and an empty builder is returned instead of an exception.
     */
    private static SpannableStringBuilder createSpannableStringFromHtml(String str, GlobalAttr globalAttributes) {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations so no external entities get resolved
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }

        DocumentBuilder builder;
        try {
            // A parser that cannot be created gives empty text rather than an exception, which the
            // callers see as zero size.
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            return new SpannableStringBuilder("");
        }

        Document doc = null;
        {
            // wrap the text in a single root element
            String newstr = "<root>" + str + "</root>";

            try {
                // Wrapping the input in one root element lets bare text and several top-level tags
                // parse, e.g. `hi <font color="red">x</font>`. Each failure is printed and turned
                // into an empty result.
                doc = builder.parse(new InputSource(new StringReader(newstr)));
            } catch (SAXException e) {
                e.printStackTrace();
                return  new SpannableStringBuilder("");
            } catch (IOException e) {
                e.printStackTrace();
                return  new SpannableStringBuilder("");
            } catch (DOMException e) {
                e.printStackTrace();
                return  new SpannableStringBuilder("");
            }
        }

        // The root is the wrapper element. Passing a null parent gives it a fresh, empty attribute
        // map from which every other node inherits.
        Element elem = doc.getDocumentElement();

        ArrayList<HtmlNode> nodes = new ArrayList<HtmlNode>();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        addHtmlNode(nodes, elem, null);

        // Container nodes have null text and add nothing. Text nodes append their styled fragments
        // in document order, each span keeping its own range inside the combined builder.
        for (HtmlNode node : nodes) {

            if (node.text == null || node.text.length() <= 0)
                continue;

            ssb.append(createSpannableStringFromNode(node, globalAttributes));

        }
        return ssb;
    }

    /**
     * Must be called before the first measure or draw, because newPaint hands this context to
     * Cocos2dxTypefaces.
     */
    public static void setContext(final Context context) {
        sContext = context;
    }

    /**
     * Code 0, or a code with no mark bytes, returns the same array untouched. Otherwise it returns
     * a new array holding the mark followed by the text. ByteBuffer.allocate is heap-backed, so
     * array() is exactly pre.length + textBytes.length long.
     */
    private static byte[] prependTextDirectionMarkToBytes(int textDirection, byte[] textBytes){
        if (textDirection == 0){
            return textBytes;
        }

        byte[] pre = s_textDirectionMarkBytes.get(textDirection);
        if (pre == null){
            return textBytes;
        }else {
            ByteBuffer bb = ByteBuffer.allocate(pre.length + textBytes.length);
            bb.put(pre);
            bb.put(textBytes);
            return bb.array();
        }
    }

    /**
     * The mark is decoded as UTF-8 and joined with TextUtils.concat, which keeps the sequence's
     * spans. The result is wrapped in a SpannableStringBuilder, and the no-mark paths return the
     * builder passed in, so markup input always stays a SpannableStringBuilder for the cast before
     * handleRectWithLayout.
     */
    private static CharSequence prependTextDirectionMarkCharSequence(int textDirection, CharSequence sequence){
        if (textDirection == 0){
            return sequence;
        }

        byte[] pre = s_textDirectionMarkBytes.get(textDirection);
        if (pre == null){
            return sequence;
        }else {
            try {
                final CharSequence seqRet = TextUtils.concat(new String(pre, "UTF-8"), sequence);
                return new SpannableStringBuilder(seqRet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sequence;
    }

    /**
     * Plain text gets the direction mark added as bytes and is measured by OldCocos2dxBitmap.
     * Markup is parsed first, and its mark is added as characters after parsing, in
     * calculateTextWidthHeightHtml.
     */
    @SuppressLint("LongLogTag")
    public static boolean calculateTextWidthHeight(byte[] textBytes, String fontName, int fontSize, int alignment,
                                                   int width, int height, boolean bIsHtml, int textdirection){
        if (!bIsHtml) {
            byte[] textBytes_new = prependTextDirectionMarkToBytes(textdirection, textBytes);
            return OldCocos2dxBitmap.calculateTextWidthHeight(textBytes_new, fontName, fontSize, alignment, width, height);
        }else {
            return calculateTextWidthHeightHtml(textBytes, fontName, fontSize, alignment, width, height, textdirection);
        }
    }

    /**
     * Measures markup without drawing it and reports the size through nativeInitTextSize. It
     * returns false for null or empty bytes and for a zero-sized result. new String(byte[]) uses
     * the platform default charset, which on Android is UTF-8.
     */
    public static boolean calculateTextWidthHeightHtml(byte[] textBytes, String fontName, int fontSize,
                                                       int alignment, int width, int height, int textdirection) {
        if(textBytes==null||textBytes.length==0){
            return false;
        }
        CharSequence textCharSequence = new String(textBytes);

        /// code for html format
        GlobalAttr globAttr = new GlobalAttr();
        {
            textCharSequence = createSpannableStringFromHtml((String) textCharSequence, globAttr);
        }

        // add prefix for textCharSequence...
        textCharSequence = prependTextDirectionMarkCharSequence(textdirection, textCharSequence);


        Layout.Alignment textAlign;
        // Only the low four bits choose the horizontal alignment; codes other than 1, 2 and 3 fall
        // back to ALIGN_NORMAL.
        switch (alignment & 0x0F){
            case HORIZONTALALIGN_LEFT:
                textAlign = Layout.Alignment.values()[3];
                break;
            case HORIZONTALALIGN_RIGHT:
                textAlign = Layout.Alignment.values()[4];
                break;
            case HORIZONTALALIGN_CENTER:
                textAlign = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

        TextPaint paint = newPaint(fontName, fontSize);
        int maxWidth = width;
        // A width of zero or less means no limit: the layout gets the text's single-line desired
        // width, rounded up.
        if (maxWidth <= 0) {
            maxWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(textCharSequence, paint));
        }
        // This call changes the paint's text size in place, so the layout built next uses the
        // shrunk size. It returns at once when width or height is 0.
        calculateShrinkTypeFace(textCharSequence, width, height, textAlign, fontSize, paint, true);
        Layout layoutMeasure = new StaticLayout(textCharSequence, paint, maxWidth, textAlign, 1.0f, 0.0f, false);
        int retWidth = layoutMeasure.getWidth();

        // The top of the line after the last one is the total text height.
        int retHeight = layoutMeasure.getLineTop(layoutMeasure.getLineCount());
        //check dimension
        retWidth = Math.max(retWidth, width);
        // A positive requested height replaces the measured one, and the width is never below the
        // requested width. For example, a request of width 200 and height 0 for three 20 px lines
        // gives 200×60.
        retHeight = (height > 0) ? height : retHeight;

        // A zero width or height returns false, and the native side is not told anything.
        if (retWidth == 0 || retHeight == 0) return false;

        nativeInitTextSize(retWidth, retHeight);
        return true;
    }

    /**
     * Plain text is passed, with its direction mark, to OldCocos2dxBitmap together with the shadow
     * and stroke settings. Markup is parsed, laid out and drawn here, with an optional stroke
     * under the fill. The pixels and the rectangle JSON then go to the native side.
     */
    public static boolean createTextBitmapShadowStroke(byte[] textBytes, String fontName, int fontSize, float vr,
                                                       float vg, float vb, int align, int width, int height, boolean shadow,
                                                       float shadowBlur, float shadowOffsetX, float shadowOffsetY,
                                                       float shadowOpacity, boolean stroke, float strokeR, float strokeG,
                                                       float strokeB, float strokeSize, boolean bIsHtml, boolean calculateRect, int textDirection) {

        if (!bIsHtml) {
            textBytes = prependTextDirectionMarkToBytes(textDirection, textBytes);
        }

        if (!bIsHtml)
            return OldCocos2dxBitmap.createTextBitmapShadowStroke(textBytes,fontName,fontSize,vr,vg,vb,align,width,height,shadow,shadowBlur,shadowOffsetX,shadowOffsetY,shadowOpacity,stroke,strokeR,strokeG,strokeB,strokeSize);

        final int PARAGRAPH_OFFSET = 0;

        // Color components in 0..1 are scaled to 0..255 and truncated; for example, 0.5 becomes
        // 127.
        int ir = (int) (0xff * vr);
        int ig = (int) (0xff * vg);
        int ib = (int) (0xff * vb);

        int isr = (int) (0xff * strokeR);
        int isb = (int) (0xff * strokeB);
        int isg = (int) (0xff * strokeG);
        int paragraphOffset = PARAGRAPH_OFFSET;

        if (textBytes == null || textBytes.length == 0)
            return false;
        String textString = new String(textBytes);
        /// code for html format
        CharSequence textCharSequence;
        // By this point only markup is left, since plain text returned through OldCocos2dxBitmap.
        if (bIsHtml) {
            GlobalAttr globAttr = new GlobalAttr();
            textCharSequence = createSpannableStringFromHtml(textString, globAttr);

            // add prefix for textCharSequence...
            textCharSequence = prependTextDirectionMarkCharSequence(textDirection, textCharSequence);
        } else {
            textCharSequence = textString;
        }

        Layout.Alignment textAlign;
        int hAlignment = align & 0x0F;
        switch (hAlignment){
            case HORIZONTALALIGN_LEFT:
                textAlign = Layout.Alignment.values()[3];
                break;
            case HORIZONTALALIGN_RIGHT:
                textAlign = Layout.Alignment.values()[4];
                break;
            case HORIZONTALALIGN_CENTER:
                textAlign = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

        TextPaint paint = newPaint(fontName, fontSize);

        // The stroke style is set before the layout is built. The same paint is then switched
        // between stroke and fill for the two draws below.
        if (stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeSize);
        }

        int maxWidth = width;
        if (width <= 0) {
            maxWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(textCharSequence, paint));
        }

        calculateShrinkTypeFace(textCharSequence, width, height, textAlign, fontSize, paint, true);
        // paragraphOffset is passed as extra line spacing, so lines are spaced only by the font's
        // own metrics.
        Layout layoutMeasure = new StaticLayout(textCharSequence, paint, maxWidth, textAlign, 1.0f, paragraphOffset, false);
        int retWidth = layoutMeasure.getWidth();

        int textHeight = layoutMeasure.getLineTop(layoutMeasure.getLineCount());
        //check dimension
        retWidth = Math.max(retWidth, width);
        int retHeight = (height > 0) ? height : textHeight;

        if (retWidth == 0 || retHeight == 0) return false;
    /* === layout done === */

        int offsetX = 0;
        int offsetY = 0;
        // Horizontal placement in the bitmap uses the spare width between the bitmap and the
        // layout. The layout itself already places each line according to textAlign.
        switch (hAlignment) {
            case HORIZONTALALIGN_CENTER:
                offsetX = (retWidth - layoutMeasure.getWidth()) / 2;
                break;

            case HORIZONTALALIGN_RIGHT:
                offsetX = retWidth - layoutMeasure.getWidth();
                break;
        }
        // The vertical code comes from bits 4 to 7. The offset is the spare height, e.g. height
        // 100 and text 60 give 20 for center and 40 for bottom. If the text is taller than the
        // bitmap, the offset goes negative and the text moves up past the top edge.
        switch ((align >> 4) & 0x0F) {
            case VERTICALALIGN_CENTER:
                offsetY = (retHeight - textHeight) / 2;
                break;
            case VERTICALALIGN_BOTTOM:
                offsetY = retHeight - textHeight;
                break;
            case VERTICALALIGN_TOP:
            default:
                break;
        }

        // ARGB_8888 uses four bytes per pixel, which matches the buffer size in getPixels.
        Bitmap bitmap = Bitmap.createBitmap(retWidth, retHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // draw text
        canvas.translate(offsetX, offsetY);
        // The outline is drawn first in the stroke color, and the fill is then drawn over it in
        // the text color. The outline therefore shows only around the glyph edges.
        if (stroke) {
            paint.setARGB(0xff, isr, isg, isb);
            layoutMeasure.draw(canvas);
        }
        // The style must go back to FILL because the paint is still in STROKE mode from the
        // measuring and outline steps.
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xff, ir, ig, ib);
        layoutMeasure.draw(canvas);

        //compute link rect
        String metaInfoJson="";
        // Rectangles are computed only on request; otherwise the native side receives an empty
        // string. Gson writes the Vector as a JSON array of TextMetaInfo objects, and each Rect as
        // its left, top, right and bottom fields.
        if (calculateRect) {
            //calculate rect
            Vector<TextMetaInfo> metainfoArr = new Vector<TextMetaInfo>();
            handleRectWithLayout(layoutMeasure, (SpannableStringBuilder) textCharSequence, paint, retHeight, offsetY, metainfoArr);
            metaInfoJson= new Gson().toJson(metainfoArr);
        }

        // The pixels are copied out of the bitmap before being handed over, with the JSON
        // attached.
        initNativeObject(bitmap,metaInfoJson);
        return true;
    }

    // collects the rects of image and link spans, in bitmap coordinates, for the native side
    public static void handleRectWithLayout(Layout layout, SpannableStringBuilder strWithStyle, Paint paint, int bitmapHeight,int offsetY, Vector<TextMetaInfo> arrToStoreLink) {

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int charHeight = metrics.bottom;
        int offsety = metrics.top;

        // Replace spans are processed before click spans, so the output lists every IMG entry
        // ahead of every LINK entry.
        CustomReplaceSpan[] spanrs = strWithStyle.getSpans(0, strWithStyle.length(), CustomReplaceSpan.class);
        CustomClickableSpan[] spans = strWithStyle.getSpans(0,strWithStyle.length(), CustomClickableSpan.class);

        // Used only by the older-platform correction for right-aligned lines.
        final int textViewWidth = layout.getWidth();
        //begin to calculate replace in spanrs
        for (int i = 0; i < spanrs.length; i++) {
            final CustomReplaceSpan customSpan = spanrs[i];

            final String spanText = customSpan.getName();
            // 当前span文字的起始位置
            final int start = strWithStyle.getSpanStart(customSpan);
            int widthOfspan = customSpan.getWidth();

            // 当前span文字的起始行数
            final int line = layout.getLineForOffset(start);
            Rect lineBounds = new Rect();
            // 当前span所在的行信息
            final int baseline = layout.getLineBounds(line, lineBounds);

            // The horizontal extent comes from the span's getStartX and getWidth rather than from
            // layout queries. The vertical edges are flipped to a bottom-up origin and shifted by
            // the drawing offset. For example, bitmap height 100, a line from 0 to 20 and offsetY
            // 10 give bottom 70 and top 90.
            lineBounds.left = customSpan.getStartX();
            lineBounds.right = lineBounds.left + widthOfspan;
            lineBounds.bottom = bitmapHeight - lineBounds.bottom - offsetY;
            lineBounds.top =  bitmapHeight - lineBounds.top - offsetY;

            float scale = customSpan.getScale();
            int offsetcx = customSpan.getOffsetcx();
            int offsetcy = customSpan.getOffsetcy();
            // A span with zero width produces no entry.
            if (lineBounds.left == lineBounds.right) {
                continue;
            }
            // Image entries also carry scale, offsetcx and offsetcy from the span; link entries
            // leave these at 0.
            TextMetaInfo tmpMetaInfo = new TextMetaInfo(lineBounds, customSpan.getName(), TextMetaType.IMG,
                    customSpan.getParam(), customSpan.getCustom(), scale,
                    offsetcx, offsetcy);
            arrToStoreLink.addElement(tmpMetaInfo);
        }
        //begin to calculate click in spans
        for (int i = 0; i < spans.length; i++) {
            final CustomClickableSpan clickSpan = spans[i];

            // 当前span文字的起始位置
            final int start = strWithStyle.getSpanStart(spans[i]);
            final int end = strWithStyle.getSpanEnd(spans[i]);

            // The lines holding the span's start and end decide whether it yields one rectangle or
            // one per line.
            final int spanendline = layout.getLineForOffset(end);
            final int line = layout.getLineForOffset(start);
            final int left = layout.getLineStart(line);

            // This is the x position of the span's end offset on its line.
            float secondaryHorizontal = layout.getPrimaryHorizontal(end);
            float startHorizontal22;
            // On API 16 and below, the secondary x of the start is used only when it differs from
            // the primary one, the character is right-to-left, the span stays on one line, and it
            // does not equal the end x. In every other case the primary x is used.
            if (Build.VERSION.SDK_INT <= 16) {
                float startHorizontal = layout.getPrimaryHorizontal(start);
                startHorizontal22 = layout.getSecondaryHorizontal(start);
                if (startHorizontal == startHorizontal22 || !layout.isRtlCharAt(start)
                        || line != spanendline || startHorizontal22 == secondaryHorizontal) {
                    startHorizontal22 = startHorizontal;
                }
            }
            else {
                // On newer platforms, the primary x is used for a right-to-left character that is
                // not the first on its line; otherwise the secondary x is used.
                if ( left != start && layout.isRtlCharAt(start) ) {
                    startHorizontal22 = layout.getPrimaryHorizontal(start);
                }
                else {
                    startHorizontal22 = layout.getSecondaryHorizontal(start);
                }
            }

            Rect lineBounds = new Rect();
            if (line == spanendline) {
                final float right2 = layout.getLineRight(line);
                final float left2 = layout.getLineLeft(line);

                // measureText measures with the base paint and ignores spans on the text, so the
                // width reflects the paint's size, not a span's font size.
                float widthOfURL = paint.measureText(strWithStyle, start, end);
                float widthOfLine = layout.getLineMax(line);

                // On API 16 and below, a start that lies right of the end is shifted by the line's
                // maximum width. It moves left when the paragraph alignment matches that constant
                // and the end is at or beyond the layout width, and right when it matches the
                // other constant and the start is at or before 0.
                if (Build.VERSION.SDK_INT <= 16 && startHorizontal22 > secondaryHorizontal) {
                    final Layout.Alignment alignment = layout.getParagraphAlignment(line);
                    // allign right AND there is empty space at the beginning of 2nd.
                    if (alignment == Layout.Alignment.values()[4] && secondaryHorizontal >= textViewWidth) {
                        secondaryHorizontal -= widthOfLine;
                        startHorizontal22 -= widthOfLine;
                    }
                    //  allign left AND there is empty space at the end of 1st
                    else if (alignment == Layout.Alignment.values()[3] && startHorizontal22 <= 0) {
                        secondaryHorizontal += widthOfLine;
                        startHorizontal22 += widthOfLine;
                    }
                }
                // allign right (regarding end. startHorizontal is right side)
                if(startHorizontal22 > secondaryHorizontal){
                    startHorizontal22 = secondaryHorizontal;
                }

                layout.getLineBounds(line, lineBounds);
                lineBounds.left = (int) (startHorizontal22 );
                lineBounds.right = (int) (startHorizontal22 + widthOfURL);
                lineBounds.bottom =  bitmapHeight - lineBounds.bottom - offsetY;
                lineBounds.top =  bitmapHeight - lineBounds.top - offsetY;

                TextMetaInfo tmpMetaInfo = new TextMetaInfo(lineBounds, clickSpan.getName(), TextMetaType.LINK,
                        clickSpan.getParam(), clickSpan.getCustom());
                arrToStoreLink.addElement(tmpMetaInfo);
            } else if (line < spanendline) {
                for (int curtline = line; curtline <= spanendline; curtline++) {
                    if (curtline == line) {
                        // get to end of curtline
                        int endOfCurline = layout.getLineEnd(curtline );
                        float secondaryHorizontal2 = layout.getPrimaryHorizontal(endOfCurline);
                        // getLineEnd is the offset just past the line, which usually belongs to
                        // the next line. When it does, the x of the line's last character is used
                        // instead.
                        int linenum = layout.getLineForOffset(endOfCurline);
                        // rect.
                        Rect linebox = new Rect();
                        layout.getLineBounds(curtline, linebox);
                        float widthOfURL = paint.measureText(strWithStyle, start, endOfCurline);
                        final float right2 = layout.getLineRight(curtline);
                        final float left2 = layout.getLineLeft(curtline);
                        if(linenum != curtline) {
                            secondaryHorizontal2 = layout.getPrimaryHorizontal(endOfCurline - 1);
                        }
                        if (Build.VERSION.SDK_INT <= 16) {
                            float widthOfLine = layout.getLineMax(curtline);
                            if (startHorizontal22 > secondaryHorizontal2) {
                                final Layout.Alignment alignment = layout.getParagraphAlignment(curtline);
                                // allign right AND there is empty space at the beginning of 2nd.
                                if (alignment == Layout.Alignment.values()[4] && secondaryHorizontal2 >= textViewWidth) {
                                    startHorizontal22 -= widthOfLine;
                                    secondaryHorizontal2 -= widthOfLine;
                                }
                                //  allign left AND there is empty space at the end of 1st
                                else if (alignment == Layout.Alignment.values()[3] && startHorizontal22 <= 0) {
                                    startHorizontal22 += widthOfLine;
                                    secondaryHorizontal2 += widthOfLine;
                                }
                            }
                        }else{
                            // On newer platforms, the end is pushed to the line's right edge for
                            // left-to-right runs (start not past the end) and to the left edge
                            // otherwise.
                            if(startHorizontal22 <= secondaryHorizontal2){
                                secondaryHorizontal2 = (int)layout.getLineRight(curtline);
                            } else{
                                secondaryHorizontal2 = (int)layout.getLineLeft(curtline);
                            }
                        }

                        // allign right (regarding end. startHorizontal is right side)
                        if(startHorizontal22 > secondaryHorizontal2){
                            startHorizontal22 = secondaryHorizontal2;
                        }
                        // The width is measured from the start to the line end, so the right edge
                        // is start x plus that width, whatever the end x turned out to be.
                        linebox.left = (int) (startHorizontal22 );
                        linebox.right = (int) (startHorizontal22 + widthOfURL);
                        linebox.bottom =  bitmapHeight - linebox.bottom - offsetY;
                        linebox.top =  bitmapHeight - linebox.top - offsetY;

                        TextMetaInfo tmpMetaInfo = new TextMetaInfo(linebox, clickSpan.getName(), TextMetaType.LINK, clickSpan.getParam(), clickSpan.getCustom());
                        arrToStoreLink.addElement(tmpMetaInfo);
                    } else if (curtline == spanendline) {
                        int startOfCurline = layout.getLineStart(curtline);
                        float startHorizontal2 = layout.getPrimaryHorizontal(startOfCurline);
                        // This is the span's end on its last line, measured from where that line
                        // begins.
                        float secondaryHorizontal2 = layout.getPrimaryHorizontal(end);
                        int linenum = layout.getLineForOffset(end);
                        final float right2 = layout.getLineRight(curtline);
                        final float left2 = layout.getLineLeft(curtline);
                        float widthOfURL = paint.measureText(strWithStyle, startOfCurline, end);
                        Rect linebox = new Rect();
                        layout.getLineBounds(curtline, linebox);
                        if(linenum != curtline) {
                            secondaryHorizontal2 = layout.getPrimaryHorizontal(end - 1);
                        }
                        if (Build.VERSION.SDK_INT <= 16) {
                            float widthOfLine = layout.getLineMax(curtline);
                            if (startHorizontal2 > secondaryHorizontal2) {
                                final Layout.Alignment alignment = layout.getParagraphAlignment(curtline);

                                // allign right AND there is empty space at the beginning of 2nd.
                                if (alignment == Layout.Alignment.values()[4] && secondaryHorizontal2 >= textViewWidth) {
                                    startHorizontal2 -= widthOfLine;
                                    secondaryHorizontal2 -= widthOfLine;
                                }
                                //  allign left AND there is empty space at the end of 1st
                                else if (alignment == Layout.Alignment.values()[3] && startHorizontal2 <= 0) {
                                    startHorizontal2 += widthOfLine;
                                    secondaryHorizontal2 += widthOfLine;
                                }
                            }
                        }else{
                            if(startHorizontal2 <= secondaryHorizontal2){
                                secondaryHorizontal2 = (int)layout.getLineRight(curtline);
                            } else{
                                secondaryHorizontal2 = (int)layout.getLineLeft(curtline);
                            }
                        }

                        // allign right (regarding end. startHorizontal is right side)
                        if(startHorizontal2 > secondaryHorizontal2){
                            startHorizontal2 = secondaryHorizontal2;
                        }

                        linebox.left = (int) (startHorizontal2);
                        linebox.right = (int) (startHorizontal2 + widthOfURL);
                        linebox.bottom = bitmapHeight - linebox.bottom - offsetY;
                        linebox.top = bitmapHeight - linebox.top - offsetY;
                        // When the span ends exactly at the start of this line, the measured width
                        // is 0 and no empty rectangle is added.
                        if(linebox.left == linebox.right){
                            continue;
                        }
                        TextMetaInfo tmpMetaInfo = new TextMetaInfo(linebox, clickSpan.getName(), TextMetaType.LINK, clickSpan.getParam(), clickSpan.getCustom());
                        arrToStoreLink.addElement(tmpMetaInfo);

                    } else {
                        Rect linebox = new Rect();
                        layout.getLineBounds(curtline, linebox);
                        // A middle line is fully covered, so its rectangle spans from the line's
                        // left edge to its right edge.
                        float startHorizontal2 = layout.getLineLeft(curtline);
                        float secondaryHorizontal2 = layout.getLineRight(curtline);
                        linebox.left = (int) (startHorizontal2);
                        linebox.right = (int) (secondaryHorizontal2);
                        linebox.bottom =  bitmapHeight - linebox.bottom - offsetY;
                        linebox.top =  bitmapHeight - linebox.top - offsetY;

                        TextMetaInfo tmpMetaInfo = new TextMetaInfo(linebox, clickSpan.getName(), TextMetaType.LINK, clickSpan.getParam(), clickSpan.getCustom());
                        arrToStoreLink.addElement(tmpMetaInfo);
                    }
                }
            }
        }
        Log.d("handleRectWithLayout", "success ");
    }

    /**
     * The returned typeface is the paint's own. The real effect is that the paint's text size is
     * lowered one unit at a time until the text fits, or restored to size if it reaches 0. Each
     * pass measures at the paint's current size and then sets the next size. So a size of 20 that
     * first fits at 18 leaves the paint at 17, while text that fits at once keeps 20.
     */
    public static Typeface calculateShrinkTypeFace(final CharSequence context, final int widthLimit, final int heightLimit,
                                                   final Layout.Alignment alignment, final float size, final TextPaint refTextPaint,
                                                   final boolean bIsHtml) {
        // A zero limit returns at once with the paint unchanged.
        if (widthLimit == 0 || heightLimit == 0) {
            return refTextPaint.getTypeface(); // prevent endless loop
        }
        int tmpWidth = widthLimit + 1;
        int tmpHeight = heightLimit + 1;
        float checkSize = size + 1.0f;
        if (!bIsHtml) {
            // This branch measures the width as one unbroken line and the height by counting lines
            // in getTextHeight.
            while (tmpWidth > widthLimit || tmpHeight > heightLimit) {
                --checkSize;
                tmpWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(context, refTextPaint));
                tmpHeight = getTextHeight(context, tmpWidth, checkSize, refTextPaint.getTypeface());
                refTextPaint.setTextSize(checkSize);
                if (checkSize <= 0) {
                    refTextPaint.setTextSize(size);
                    break;
                }
            }
        } else {
            while (tmpHeight > heightLimit || tmpWidth > widthLimit) {
                --checkSize;
                // The layout width is always widthLimit, so in this branch the loop runs until the
                // height fits.
                StaticLayout layout = new StaticLayout(context, refTextPaint, widthLimit, alignment, 1.0f, 0.0f, false);
                tmpWidth = layout.getWidth();
                tmpHeight = layout.getLineTop(layout.getLineCount());
                refTextPaint.setTextSize(checkSize);
                if (checkSize <= 0) {
                    refTextPaint.setTextSize(size);
                    break;
                }
            }
        }
        return refTextPaint.getTypeface();
    }

    /**
     * Counts lines by greedy breaking at width w and multiplies them by |ascent| + |descent|,
     * rounding down. A character wider than w is skipped without adding a line. For example, 3
     * lines with ascent -15 and descent 4 give 57.
     */
    public static int getTextHeight(CharSequence text, int w, final float size, final Typeface typeFace) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        paint.setTextSize(size);
        paint.setTypeface(typeFace);

        int len = text.length();
        int start = 0;
        int count = 0;
        int retHeight = 0;
        while (start < len) {
            if ((count = paint.breakText(text, start, len, true, w, null)) == 0) {
                ++start;
                continue;
            }
            start += count;
            ++retHeight;
        }
        return (int) Math.floor(retHeight * (Math.abs(paint.ascent()) + Math.abs(paint.descent())));
    }

    /**
     * The paint's text size is fontSize in pixels. If Cocos2dxTypefaces throws, a system typeface
     * with the same family name is used instead.
     */
    private static TextPaint newPaint(String fontName, int fontSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        if (fontName.endsWith("")) {
            try {
                paint.setTypeface(Cocos2dxTypefaces.get(sContext, fontName));
            } catch (Exception e) {
                Log.e("Cocos2dxBitmap", "error to create ttf type face: " + fontName);
                // The file may not find, use system font.
                paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            }
        } else {
            paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }

        return paint;
    }

    /**
     * Receives the bitmap's width, height, raw pixels and the rectangle JSON, which may be an
     * empty string.
     */
    public static native void nativeInitBitmapDC(final int width, final int height, final byte[] pixels, final String metainfo);

    /**
     * Receives only the measured size; no pixels are drawn on this path.
     */
    public static native void nativeInitTextSize(int width, int height);

    /**
     * A null bitmap sends nothing to the native side.
     */
    public static void initNativeObject(final Bitmap bitmap,final String metainfo) {
        byte[] pixels = getPixels(bitmap);
        if (pixels == null) {
            return;
        }
        nativeInitBitmapDC(bitmap.getWidth(), bitmap.getHeight(), pixels,metainfo);
    }

    /**
     * The buffer is four bytes per pixel, e.g. 8000 bytes for a 100×20 bitmap. It is set to native
     * byte order before copyPixelsToBuffer writes the raw pixels into it.
     */
    private static byte[] getPixels(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
            final ByteBuffer buf = ByteBuffer.wrap(pixels);
            buf.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(buf);
            return pixels;
        }
        return null;
    }

    /**
     * Line data with a derived total height: for example, 3 lines of 18 px give 54.
     */
    private static class TextProperty {
        private final int mMaxWidth;
        private final int mHeightPerLine;
        private final int mTotalHeight;
        private final String[] mLines;

        TextProperty(int maxWidth, int heightPerLine, String[] lines) {
            mMaxWidth = maxWidth;
            mHeightPerLine = heightPerLine;
            mTotalHeight = heightPerLine * lines.length;
            mLines = lines;
        }
    }

    /**
     * One image or link rectangle in the JSON. Gson uses the field names as JSON keys, so renaming
     * a field changes what the native side reads. The rectangle is in the flipped, bottom-up
     * coordinates built by handleRectWithLayout.
     */
    static public class TextMetaInfo {
        public Rect rect;
        public String name;
        public int metatype;
        public String param;
        public String custom;
        public float scale;
        public int offsetcx;
        public int offsetcy;

        /**
         * Used for link entries; scale and both offsets are 0.
         */
        public TextMetaInfo(Rect inputrect, String inputlinkname, int inputmetatype,
                            String inputparam,String inputcustom) {
            super();
            this.rect = inputrect;
            this.name = inputlinkname;
            this.metatype = inputmetatype;
            this.param = inputparam;
            this.custom = inputcustom;
            this.scale=0;
            this.offsetcx=0;
            this.offsetcy=0;
        }
        /**
         * Used for image entries, carrying the replace span's scale and offsets.
         */
        public TextMetaInfo(Rect inputrect, String inputlinkname, int inputmetatype, String inputparam,String inputcustom, float inputscale,
                            int inputoffsetcx,int inputoffsetcy) {
            super();
            this.rect = inputrect;
            this.name = inputlinkname;
            this.metatype = inputmetatype;
            this.param = inputparam;
            this.custom = inputcustom;
            this.scale=inputscale;
            this.offsetcx=inputoffsetcx;
            this.offsetcy=inputoffsetcy;
        }

    }

}
