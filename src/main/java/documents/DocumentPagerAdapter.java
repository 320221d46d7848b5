package documents;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.t_2;

import com.daldatec.transporte.ObjetosComunicaciones.TipoFichero;

import files.DocumentFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One page per TipoFichero; all fragments are built up front and kept for the life of the adapter.
 */
public class DocumentPagerAdapter extends t_2 {
    private final ArrayList documents;
    private final ArrayList fragments;

    public DocumentPagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
        super(fragmentManager);
        this.documents = arrayList;
        this.fragments = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            TipoFichero tipoFichero = (TipoFichero) it.next();
            Fragment documentFragment = new DocumentFragment();
            Bundle bundle = new Bundle();
            // Each fragment learns its file type only through this argument, stored under
            // DocumentFragment.ARG_FILE_TYPE.
            bundle.putSerializable(DocumentFragment.ARG_FILE_TYPE, tipoFichero);
            documentFragment.setArguments(bundle);
            this.fragments.add(documentFragment);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // Counts the type list, so it must not change after construction or pages and fragments no
        // longer match.
        return this.documents.size();
    }

    @Override // androidx.fragment.app.t_2
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }
}
