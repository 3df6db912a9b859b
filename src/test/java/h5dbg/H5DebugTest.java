package h5dbg;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class H5DebugTest {
    @Test
    public void dbg() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://media/external/audio/media/1");
        ShadowContentResolver r = shadowOf(c.getContentResolver());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_display_name"));
        cursor.setResults(new Object[][]{{"beep"}});
        r.setCursor(uri, cursor);
        Cursor q = c.getContentResolver().query(uri, null, null, null, null);
        System.out.println("H5 cursor " + q + " provider " + ShadowContentResolver.getProvider(uri));
        if (q != null) System.out.println("H5 first " + q.moveToFirst() + " idx " + q.getColumnIndex("_display_name"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] b = png.toByteArray();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(b, 0, b.length, o);
        System.out.println("H5 png " + b.length + " " + o.outWidth + "x" + o.outHeight + " " + o.outMimeType);
        Uri ins = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        System.out.println("H5 inserted " + ins + " os " + c.getContentResolver().openOutputStream(ins));
        ContentValues v = new ContentValues(); v.put("is_pending", 0);
        System.out.println("H5 update " + c.getContentResolver().update(ins, v, null, null));
    }
}
