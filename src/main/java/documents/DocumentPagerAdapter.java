/*
 * Builds one DocumentsFragment for each TipoFichero when the adapter is constructed and serves
 * them as the pages of a FragmentPagerAdapter.
 */
package documents;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daldatec.transporte.ObjetosComunicaciones.TipoFichero;

import app.documents.DocumentsFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class DocumentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList documents;
    /**
     * Pre-built fragments, one for each entry of documents and in the same order; getItem returns
     * these instances rather than creating new ones.
     */
    private final ArrayList fragments;

    public DocumentPagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
        super(fragmentManager);
        this.documents = arrayList;
        this.fragments = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            TipoFichero tipoFichero = (TipoFichero) it.next();
            Fragment documentFragment = new DocumentsFragment();
            Bundle bundle = new Bundle();
            // Each fragment learns its file type only through this argument, stored under
            // DocumentsFragment.TYPE_ARG.
            bundle.putSerializable(DocumentsFragment.TYPE_ARG, tipoFichero);
            documentFragment.setArguments(bundle);
            this.fragments.add(documentFragment);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // Counts the type list, which matches the fragment list only as long as the caller leaves
        // that list unchanged after construction.
        return this.documents.size();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }
}
