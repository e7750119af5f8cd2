/*
 * Maps bracketed face tags in chat text to drawable emoticons. Two static tables are built once at
 * class load: an ordered list of the supported tags and a map from the same tags to drawable
 * resource ids. parse escapes tags in text, and isSupportEmo and getResByText look tags up in the
 * map. toSpannableString combines the lookups to replace each supported tag in a string with a
 * scaled inline image.
 */
package com.zenlanor.mobileshow.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.zenlanor.mobileshow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 表情文字工具类
public class FaceTextUtils {

    /**
     * parse walks this list in order. A tag listed here but missing from tag2Res would be escaped
     * but never drawn.
     */
    public static List<FaceText> faceTexts = new ArrayList<FaceText>();
    static {
        faceTexts.add(new FaceText("[呲牙]"));
        faceTexts.add(new FaceText("[晕]"));
        faceTexts.add(new FaceText("[疑问]"));


        faceTexts.add(new FaceText("[摇头]"));
        faceTexts.add(new FaceText("[无视]"));
        faceTexts.add(new FaceText("[吐舌]"));
        faceTexts.add(new FaceText("[吐]"));
        faceTexts.add(new FaceText("[叹气]"));
        faceTexts.add(new FaceText("[睡]"));
        faceTexts.add(new FaceText("[亲亲]"));
        faceTexts.add(new FaceText("[怒骂]"));
        faceTexts.add(new FaceText("[怒]"));
        faceTexts.add(new FaceText("[苦B]"));
        faceTexts.add(new FaceText("[哭]"));
        faceTexts.add(new FaceText("[口水]"));
        faceTexts.add(new FaceText("[囧]"));
        faceTexts.add(new FaceText("[惊恐]"));
        faceTexts.add(new FaceText("[酱油]"));
        faceTexts.add(new FaceText("[激动]"));
        faceTexts.add(new FaceText("[汗]"));
        faceTexts.add(new FaceText("[感动]"));
        faceTexts.add(new FaceText("[犯困]"));
        faceTexts.add(new FaceText("[碉堡]"));
        faceTexts.add(new FaceText("[蛋疼]"));
        faceTexts.add(new FaceText("[呆了]"));
        faceTexts.add(new FaceText("[闭嘴]"));
        faceTexts.add(new FaceText("[白眼]"));
    }

    /**
     * Keyed by the exact tag text including its brackets, which is what the regex in
     * toSpannableString extracts.
     */
    private static HashMap<String,Integer> tag2Res=new HashMap<String,Integer>();


    static {

        tag2Res.put("[呲牙]",R.drawable.emo_000_ciya);
        tag2Res.put("[晕]",R.drawable.emo_001_yun);
        tag2Res.put("[疑问]",R.drawable.emo_002_yiwen);


        tag2Res.put("[摇头]",R.drawable.emo_003_yaotou);
        tag2Res.put("[无视]",R.drawable.emo_005_wushi);
        tag2Res.put("[吐舌]",R.drawable.emo_006_tushe);
        tag2Res.put("[吐]",R.drawable.emo_007_tu);

        tag2Res.put("[叹气]",R.drawable.emo_008_tanqi);
        tag2Res.put("[睡]",R.drawable.emo_009_shui);
        tag2Res.put("[亲亲]",R.drawable.emo_010_qinqin);

        tag2Res.put("[怒骂]",R.drawable.emo_011_numa);
        tag2Res.put("[怒]",R.drawable.emo_012_nu);
        tag2Res.put("[苦B]",R.drawable.emo_013_kubi);
        tag2Res.put("[哭]",R.drawable.emo_014_ku);
        tag2Res.put("[口水]",R.drawable.emo_015_koushui);

        tag2Res.put("[囧]",R.drawable.emo_016_jiong);
        tag2Res.put("[惊恐]",R.drawable.emo_017_jingkong);
        tag2Res.put("[酱油]",R.drawable.emo_018_jiangyou);
        tag2Res.put("[激动]",R.drawable.emo_019_jidong);
        tag2Res.put("[汗]",R.drawable.emo_020_han);

        tag2Res.put("[感动]",R.drawable.emo_021_gandong);

        tag2Res.put("[犯困]",R.drawable.emo_022_fankun);
        tag2Res.put("[碉堡]",R.drawable.emo_023_diaobao);
        tag2Res.put("[蛋疼]",R.drawable.emo_024_danteng);
        tag2Res.put("[呆了]",R.drawable.emo_025_daile);
        tag2Res.put("[闭嘴]",R.drawable.emo_026_bizui);
        tag2Res.put("[白眼]",R.drawable.emo_027_baiyan);
    }

    // Escapes every face tag with a leading backslash, without doubling already escaped ones
    public static String parse(String ctString) {
        // Unescaping before escaping keeps each tag at a single backslash: "a[晕]b\[晕]" becomes
        // "a[晕]b[晕]" and then "a\[晕]b\[晕]".
        for (FaceText face : faceTexts) {
            ctString = ctString.replace("\\" + face.text, face.text);
            ctString = ctString.replace(face.text, "\\" + face.text);
        }
        return ctString;
    }


    public static int getResByText(String faceText)
    {
        // Callers should check isSupportEmo first: an unknown tag makes get return null, and
        // unboxing that to int throws NullPointerException.
        return tag2Res.get(faceText);
    }

    public static boolean isSupportEmo(String emo)
    {
        boolean rst=false;
        if(tag2Res.containsKey(emo))
        {
            rst=true;
        }
        return rst;
    }

    public static SpannableString toSpannableString(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // Turns the two-character sequence backslash-n into a real newline before the spannable is
        // built, so match indexes line up with the final text.
        text = text.replace("\\n", "\n");
        SpannableString spannableString = new SpannableString(text);

        // Matches a bracketed run of CJK ideographs, letters in either case and digits, such as
        // "[苦B]". Matched tags that are not in the map stay plain text.
        Pattern pattern = Pattern.compile("\\[[\u4E00-\u9FA5A-Z0-9]+\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        int start = 0;
        while (matcher.find()) {
            String key = matcher.group();
            if (isSupportEmo(key)){
                int resId=getResByText(key);
                BitmapFactory.Options om = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, om);
                Matrix matrix = new Matrix();
                // Shrinks the drawable to 65 percent before it is wrapped in an ImageSpan, so a
                // 100x100 bitmap becomes 65x65.
                float scale=0.65f;
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);

                // The search starts one character before the end of the previous supported tag, so
                // a repeated tag gets its own span. In "[晕][晕]" the first hit spans 0 to 3, start
                // becomes 2, and indexOf finds the second at 3.
                int startIndex = text.indexOf(key, start);
                int endIndex = startIndex + key.length();

                if (startIndex >= 0) {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the
                    // image span.
                    spannableString.setSpan(imageSpan, startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = endIndex - 1;
            }
        }
        return spannableString;
    }
}
