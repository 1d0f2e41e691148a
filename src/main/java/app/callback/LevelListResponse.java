/*
 * Response payload holding a list of DetailItem entries in levels.
 */
package app.callback;

import app.quote.model.DetailItem;

import java.util.List;

public class LevelListResponse extends BaseResponse {
    public List<DetailItem> levels;
}
