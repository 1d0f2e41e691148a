/*
 * Adds nothing to RequestBase; PlateIndexHandler delivers results and errors through it.
 */
package app.quote.market;

import app.quote.request.RequestBase;

public class PlateIndexLoader extends RequestBase {
}
