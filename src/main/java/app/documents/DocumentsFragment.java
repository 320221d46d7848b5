/*
 * Shows the stored documents of one file type, taken from the fragment arguments, as a vertical
 * list, or an empty-state panel when there are none. onCreateView inflates the layout, then binds
 * views, applies fonts and theme colour, and finally loads documents. That order matters because
 * every later step uses the view fields set by bindViews. Each list gets a DownloadListener, which
 * builds a FileDownloadHelper for a document's URL and routes the start through
 * StoragePermissions. Permission results come back through onRequestPermissionsResult and end in
 * startDownload or showPermissionMessage.
 */
package app.documents;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppPaths;
import app.prefs.SettingsStore;
import app.storage.DocumentoDao;
import app.storage.TextoDao;
import app.util2.AppUiHelpers;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.Documento;
import com.daldatec.transporte.ObjetosComunicaciones.TipoFichero;
import com.daldatec.transporte.app.core.localization.UiText;
import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

import documents.DocumentAdapter;

import kotlin.Unit;

import download.DownloadError;

import fonts.FontUtils;

import java.util.ArrayList;

public class DocumentsFragment extends Fragment {
    /**
     * Key under which the arguments bundle must hold a serializable TipoFichero; loadDocuments
     * reads and casts it with no null check, so the fragment has to be created with this argument.
     */
    public static String TYPE_ARG="tipo";


    View rootView;
    TextView titleView;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    TextView textoInfo;
    ImageView imagenVacio;
    View listaDocumentos;

    private void loadDocuments(){
        // The title comes from the type's name, and the documents are looked up by the same type's
        // id.
        titleView.setText(((TipoFichero) getArguments().getSerializable(TYPE_ARG)).getNombre());
        ArrayList<Documento> documentos= DocumentoDao.findByTipoFichero(getContext(),((TipoFichero) getArguments().getSerializable(TYPE_ARG)).getId());
        // An empty result hides the title and both list containers and shows the empty panel;
        // otherwise only the empty panel is hidden, and the other views keep their layout
        // visibility.
        if(documentos.size()==0){
          titleView.setVisibility(View.GONE);
          listaDocumentos.setVisibility(View.GONE);
          recyclerView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        }else{
          emptyView.setVisibility(View.GONE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            // The adapter receives a new listener bound to this fragment, so row actions reach
            // this fragment's permission and download methods.
            DocumentAdapter adapter = new DocumentAdapter(documentos,new DownloadListener(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        }
    }

    private void bindViews() {
        titleView=rootView.findViewById(R.id.toolbar_title);
        recyclerView=rootView.findViewById(R.id.recyclerView);
        listaDocumentos=rootView.findViewById(R.id.lista_documentos);
        imagenVacio=rootView.findViewById(R.id.imagen);
        emptyView=rootView.findViewById(R.id.emptyView);
        textoInfo=rootView.findViewById(R.id.textoViewError);
        // The stored text may contain the two characters backslash and n; they are replaced with
        // the platform line separator so the message breaks into real lines. The resource string
        // sin_documentos serves as the lookup key and default.
        textoInfo.setText(TextoDao.findOrDefault(getContext(),getString(R.string.sin_documentos)).getTexto().replace("\\n",System.getProperty("line.separator")));



    }

    private void applyTheme() {
        titleView.setTextColor(SettingsStore.getPrimaryColor(getContext()));
        Drawable errorDrawable = getResources().getDrawable(R.drawable.fichero_vacio);
        // SRC_ATOP paints the primary colour only over the drawable's opaque pixels, keeping its
        // shape while recolouring it.
        errorDrawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP));
        imagenVacio.setImageDrawable(errorDrawable);
    }

    private void applyFonts() {
        titleView.setTypeface(FontUtils.titleFont(getContext()));
        textoInfo.setTypeface(FontUtils.bodyFont(getContext()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StoragePermissions only acts on request code 0, the code it uses when it asks for
        // permissions.
        StoragePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    public void startDownload(FileDownloadHelper helper) {
        helper.openOrDownload();
    }

    public void showPermissionMessage() {
        AppUiHelpers.showPermissionSnackbar(getContext(), rootView);
    }

    class DownloadListener implements DocumentDownloader {

        final DocumentsFragment documentsFragment;

        DownloadListener(DocumentsFragment documentsFragment) {
          this.documentsFragment = documentsFragment;
        }

        /**
         * Returns Unit so it can serve as the helper's error listener; when the fragment is no
         * longer attached, its context is null and no toast is shown.
         */
        private Unit showError(DownloadError error) {
            Context context = documentsFragment.getContext();

          if (context == null) {
            return Unit.INSTANCE;
          }

          Toast.makeText(context, UiText.error.getT(), Toast.LENGTH_SHORT).show();
          return Unit.INSTANCE;
        }

        @Override
        public FileDownloadHelper createHelper(Documento documento){
            // The helper downloads the document's file URL into the app's documents directory and
            // uses the hosting activity.
            FileDownloadHelper helper = new FileDownloadHelper(documentsFragment.getActivity(), documento.getUrlFichero(), AppPaths.DOCUMENTS_DIRECTORY);
            helper.setErrorListener(this::showError);
            return helper;
        }

        @Override
        public void requestDownload(FileDownloadHelper downloader, Documento documento) {
            // StoragePermissions runs the helper at once, or holds it until the storage
            // permissions are granted.
            StoragePermissions.checkPermissionAndStart(documentsFragment, downloader);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.layout_new_fragment, container, false);
        bindViews();
        applyFonts();
        applyTheme();
        loadDocuments();
        return rootView;
    }

}
