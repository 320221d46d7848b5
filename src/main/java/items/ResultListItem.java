package items;

import model.FaqListItem;

/**
 * Section header row of the search results (ResultadosBusquedaActivity sets id -1 and the title).
 */
public class ResultListItem extends FaqListItem {
}
