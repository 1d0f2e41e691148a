/*
 * Subclassing TypeToken fixes List<CybAndSanBan> as the generic type Gson reads when
 * deserializing.
 */
package app.format;

import com.android.melnero.ui.delegate.domain.CybAndSanBan;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class CybSanBanListTypeToken extends TypeToken<List<CybAndSanBan>> {
    public CybSanBanListTypeToken(SanbanData sanbandata) {
    }
}
