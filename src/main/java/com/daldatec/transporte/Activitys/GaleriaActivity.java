/*
 * Shows a full-screen image pager for an item passed in the intent; the pager holds a single page,
 * built from the item's image URL.
 */
package com.daldatec.transporte.Activitys;

import app.adapters.ImagePagerAdapter;

import model.AddStationItem;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;

import java.util.ArrayList;

public class GaleriaActivity extends ParentActivity {

    AddStationItem item;
    ViewPager viewPager;

    int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title request and the
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_galeria);


        bindViews();

        // The item is read under NoticiaFichaActivity's extra key, and stringList then holds only
        // its image URL.
        item = (AddStationItem) getIntent().getSerializableExtra(NoticiaFichaActivity.EXTRA_NOTICIA);

        ArrayList stringList = new ArrayList();
        stringList.add(item.getUrlImagen());


        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, stringList);

        viewPager.setAdapter(imagePagerAdapter);

        // Nothing in this class assigns startPosition, so it keeps the int default 0, the only
        // page.
        viewPager.setCurrentItem(startPosition);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.galleryPager);
    }
}
