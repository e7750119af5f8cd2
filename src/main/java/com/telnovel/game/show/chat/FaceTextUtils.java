/*
 * Maps bracketed emoticon tags to drawable resources and renders chat text as a SpannableString in
 * which known tags are drawn as scaled images. A static block fills faceTexts, the ordered tag
 * list, and tag2Res, which maps the same 27 tags to drawable ids. parse escapes tags with a
 * backslash. isSupportEmo and getResByText look up single tags, and toSpannableString combines
 * them to place an ImageSpan over each recognised tag.
 */
package com.telnovel.game.show.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceTextUtils {

    /**
     * The list is public and mutable, and its order is the order of the adds below. It holds the
     * same tags that key tag2Res.
     */
    public static List<FaceText> faceTexts = new ArrayList<FaceText>();
    private static HashMap<String, Integer> tag2Res = new HashMap<String, Integer>();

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

        tag2Res.put("[呲牙]", R.drawable.emo_000_ciya);
        tag2Res.put("[晕]", R.drawable.emo_001_yun);
        tag2Res.put("[疑问]", R.drawable.emo_002_yiwen);
        tag2Res.put("[摇头]", R.drawable.emo_003_yaotou);
        tag2Res.put("[无视]", R.drawable.emo_005_wushi);
        tag2Res.put("[吐舌]", R.drawable.emo_006_tushe);
        tag2Res.put("[吐]", R.drawable.emo_007_tu);
        tag2Res.put("[叹气]", R.drawable.emo_008_tanqi);
        tag2Res.put("[睡]", R.drawable.emo_009_shui);
        tag2Res.put("[亲亲]", R.drawable.emo_010_qinqin);
        tag2Res.put("[怒骂]", R.drawable.emo_011_numa);
        tag2Res.put("[怒]", R.drawable.emo_012_nu);
        tag2Res.put("[苦B]", R.drawable.emo_013_kubi);
        tag2Res.put("[哭]", R.drawable.emo_014_ku);
        tag2Res.put("[口水]", R.drawable.emo_015_koushui);
        tag2Res.put("[囧]", R.drawable.emo_016_jiong);
        tag2Res.put("[惊恐]", R.drawable.emo_017_jingkong);
        tag2Res.put("[酱油]", R.drawable.emo_018_jiangyou);
        tag2Res.put("[激动]", R.drawable.emo_019_jidong);
        tag2Res.put("[汗]", R.drawable.emo_020_han);
        tag2Res.put("[感动]", R.drawable.emo_021_gandong);
        tag2Res.put("[犯困]", R.drawable.emo_022_fankun);
        tag2Res.put("[碉堡]", R.drawable.emo_023_diaobao);
        tag2Res.put("[蛋疼]", R.drawable.emo_024_danteng);
        tag2Res.put("[呆了]", R.drawable.emo_025_daile);
        tag2Res.put("[闭嘴]", R.drawable.emo_026_bizui);
        tag2Res.put("[白眼]", R.drawable.emo_027_baiyan);
    }

    public static String parse(String str) {
        for (FaceText faceText : faceTexts) {
            // The first replace strips a single backslash before the tag, and the second adds one
            // back, so an already escaped tag is not escaped twice. For example, "a\[晕]b[晕]"
            // becomes "a[晕]b[晕]" and then "a\[晕]b\[晕]".
            str = str.replace("\\" + faceText.text, faceText.text);
            str = str.replace(faceText.text, "\\" + faceText.text);
        }
        return str;
    }

    /**
     * @param text
     * @return 根据表情文本返回资源文件
     */
    public static int getResByText(String text) {
        // Unboxing the Integer throws NullPointerException for an unknown tag, so callers check
        // isSupportEmo first, as toSpannableString does.
        return tag2Res.get(text);

    }

    /**
     * @param text
     * @return 是否为一个有效的表情文本
     */
    public static boolean isSupportEmo(String text) {
        return tag2Res.containsKey(text);
    }

    public static SpannableString toSpannableString(Context context, String text) {
        SpannableString spannableString = null;
        // Null or empty input yields an empty spannable instead of failing.
        if (TextUtils.isEmpty(text)) {
            spannableString = new SpannableString("");
        } else {
            // Literal two-character "\n" sequences become real newlines before the spannable is
            // built, so all span offsets below are taken from the converted text.
            text = text.replace("\\n", "\n");
            spannableString = new SpannableString(text);
            // Matches square brackets around one or more CJK ideographs, letters or digits.
            // CASE_INSENSITIVE also lets lowercase letters match. Candidates that are not in
            // tag2Res stay plain text.
            Pattern patten = Pattern.compile("\\[[\u4e00-\u9fa5A-Z0-9]+\\]", Pattern.CASE_INSENSITIVE);
            Matcher matcher = patten.matcher(text);
            int num = 0;
            while (matcher.find()) {
                String key = matcher.group();
                if (isSupportEmo(key)) {
                    int imgRes = getResByText(key);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The drawable is decoded again for every occurrence, so a message with many
                    // emoticons decodes many bitmaps.
                    Bitmap image = BitmapFactory.decodeResource(context.getResources(), imgRes, options);

                    Matrix matrix = new Matrix();
                    // Scales both axes to 65%, so a 100x100 drawable becomes about 65x65.
                    matrix.postScale(0.65f, 0.65f);
                    Bitmap resizeBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
                            matrix, true);
                    ImageSpan imageSpan = new ImageSpan(context, resizeBitmap);

                    //返回此对象中指定字符序列第一次出现的索引
                    int start = text.indexOf(key, num);
                    //匹配结束的位置
                    int end = start + key.length();
                    // start comes from indexOf searching from num, not from the matcher, so
                    // repeated tags resolve to successive positions. For "[晕][晕]", the first
                    // search gives 0 to 3, and the next search from 2 gives 3 to 6.
                    if (start >= 0) {
                        spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // num moves to the closing bracket of this tag, so the next search begins
                    // after its opening bracket and cannot find the same occurrence again.
                    num = end - 1;
                }
            }
        }
        // Returns the text with image spans only over recognised tags, and any other text is left
        // unchanged.
        return spannableString;
    }
}
