/*
 * Shows stored routes as origin and destination names, and opens the planner summary for a tapped
 * route. insertRoute and removeRoute change the list in place and send the matching notification,
 * so the RecyclerView animates the change. Clicks read the holder's current position, so they stay
 * correct after such inserts and removals.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.module.planificador.ResumenPlanificadorActivity;

import model.FavoriteRoute;
import fonts.FontUtils;

import java.util.ArrayList;

/**
 * Adaptador para la lista de rutas.
 */
public class RouteHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given; insertRoute replaces it with a new list only when it is null.
     */
    private ArrayList<FavoriteRoute> routes;

    private Context context;
    private Activity activity;

    public RouteHistoryAdapter(Activity activity, Context context, ArrayList<FavoriteRoute> routes) {
        this.context = context;
        this.activity = activity;
        this.routes = routes;
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RouteHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_route_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        RouteHolder holder = (RouteHolder) baseHolder;
        // The click uses the holder's current adapter position.
        holder.itemView.setOnClickListener(view -> {
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                openRoute(currentPosition, view);
            }
        });
        // A missing origin or destination, or one without a name, shows as empty text.
        holder.originView.setText(routes.get(position).getOrigin() != null && routes.get(position).getOrigin().getNombre() != null
                ? routes.get(position).getOrigin().getNombre() : "");
        holder.destinationView.setText(routes.get(position).getDestination() != null && routes.get(position).getDestination().getNombre() != null
                ? routes.get(position).getDestination().getNombre() : "");
    }

    private void openRoute(int position, View view) {
        Intent intent = new Intent(context, ResumenPlanificadorActivity.class);
        // Origin and destination are passed to the summary screen under tag_origen and
        // tag_destino.
        intent.putExtra("tag_origen", routes.get(position).getOrigin());
        intent.putExtra("tag_destino", routes.get(position).getDestination());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Inserta una nueva ruta en una posición dada
     *
     * @param fh       nuevo registro
     * @param position posición en la que insertar la nueva ruta
     */
    public void insertRoute(FavoriteRoute fh, int position) {
        if (fh == null) {
            return;
        }
        if (routes == null) {
            routes = new ArrayList<>();
        }
        // Negative positions are clamped to 0, so insertRoute(route, -3) inserts at the top. A
        // position above the current size is not clamped, and ArrayList.add throws
        // IndexOutOfBoundsException.
        if (position < 0) {
            position = 0;
        }
        routes.add(position, fh);
        notifyItemInserted(position);
    }

    /**
     * Elimina una ruta de la lista y la devuelve
     *
     * @param position posición de la ruta que se quiere eliminar
     * @return ruta que se ha eliminado
     */
    public FavoriteRoute removeRoute(int position) {
        // An out-of-range position throws from ArrayList.remove before any notification is sent.
        FavoriteRoute removedRoute = routes.remove(position);
        notifyItemRemoved(position);
        return removedRoute;
    }

    public class RouteHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TextView originView;
        private TextView destinationView;

        public RouteHolder(Context context, View view) {
            super(view);
            this.context = context;
            originView = view.findViewById(R.id.origin_route_history);
            destinationView = view.findViewById(R.id.destination_route_history);
            // Both texts use the default typeface from FontUtils.
            originView.setTypeface(FontUtils.getDefaultTypeface(context));
            destinationView.setTypeface(FontUtils.getDefaultTypeface(context));
        }
    }
}
