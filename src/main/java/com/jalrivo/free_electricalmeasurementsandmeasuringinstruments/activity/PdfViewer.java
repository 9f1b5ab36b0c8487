/*
 * Shows a PDF saved in the app's private files directory, picked by the "pdf_name" extra of the
 * launching intent. onCreate builds the file path from that name and loads the file into the PDF
 * view if it exists. Otherwise it shows the no_pdf text and a toast asking the user to download
 * it.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfViewer extends AppCompatActivity {
    PDFView pdfView;
    String pdfName = "";
    TextView noPDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer_activity);
        // A missing extra leaves pdfName null, so the path below becomes "null.pdf".
        pdfName = getIntent().getStringExtra("pdf_name");
        setTitle(pdfName);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        noPDF=(TextView)findViewById(R.id.no_pdf);

        // For example, the name "Ohm" resolves to filesDir/Ohm.pdf.
        File f = new File(getApplicationContext().getFilesDir(), pdfName+".pdf");
        if(f.exists()){
            Uri uri = Uri.fromFile(f);
            // Pages scroll vertically, starting at the first page (index 0).
            pdfView.fromUri(uri)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                    .password(null)
                    .scrollHandle(null)
                    .load();
        }else {
            // Only this branch makes the no-PDF text visible, and the PDF view is never loaded.
            noPDF.setVisibility(View.VISIBLE);
            Toast.makeText(this, "PDF not exist please download it", Toast.LENGTH_SHORT).show();
        }
    }
}
