/*
 * Marks the manager loaded once a group load succeeds, so later init calls skip loading.
 */
package app.belsavan.sync;

public class InitCallback extends ResultCallback {
	private final BelsaVanManager manager;

	public InitCallback(BelsaVanManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object param) {
		manager.loaded = true;
	}
}
