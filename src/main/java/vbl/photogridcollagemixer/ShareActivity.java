package vbl.photogridcollagemixer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import unnamed.AppConfig;

/**
 * Shows the collage a screen has just saved and shares it. The file comes from the "uri" extra
 * when given, otherwise from AppConfig.savedFilePath.
 */
public class ShareActivity extends Activity {
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String uri = getIntent().getStringExtra("uri");
        imageUri = uri != null ? Uri.parse(uri) : Uri.fromFile(new File(AppConfig.savedFilePath));

        ImageView image = findViewById(R.id.share_image);
        if (AppConfig.savedBitmap != null && !AppConfig.savedBitmap.isRecycled()) {
            image.setImageBitmap(AppConfig.savedBitmap);
        } else {
            image.setImageURI(imageUri);
        }
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // Another app may only read the saved file through a content uri.
                Uri shared = "file".equals(imageUri.getScheme()) ? FileProvider.getUriForFile(ShareActivity.this,
                        getPackageName() + ".fileprovider", new File(imageUri.getPath())) : imageUri;
                send.putExtra(Intent.EXTRA_STREAM, shared);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share_via)));
            }
        });
    }
}
