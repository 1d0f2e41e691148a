package common.app.base.ui.delegate.fragment.offerrepurchase;

import app.alrivel.listeners.AlriVelHoldFragment;

/**
 * The early repurchase (提前购回) page AlriVelAdvanceScreen shows: the offer repurchase holdings,
 * whose row opens the early repurchase order (AlriVelAdvanceActivity, business 12198, the
 * "category" the screen gives it).
 */
public class RepurchaseFragment extends AlriVelHoldFragment {
}
