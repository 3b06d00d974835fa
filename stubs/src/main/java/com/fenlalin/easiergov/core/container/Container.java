// Stand-in for the governance container API: a container is started to serve its services, and stopped.
package com.fenlalin.easiergov.core.container;

import com.fenlalin.easiergov.resources.api.GovException;

public interface Container {

	void start() throws GovException;

	void stop();
}
