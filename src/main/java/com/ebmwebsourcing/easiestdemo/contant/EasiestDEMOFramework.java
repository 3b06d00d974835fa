package com.ebmwebsourcing.easiestdemo.contant;

/**
 * The framework the client's XML readers are created for: SOAUtil keeps one XML context, with its
 * URI resolvers, per framework, so every reader of the client shares this one.
 */
public final class EasiestDEMOFramework {

	private static final EasiestDEMOFramework INSTANCE = new EasiestDEMOFramework();

	private EasiestDEMOFramework() {
	}

	public static EasiestDEMOFramework getInstance() {
		return INSTANCE;
	}
}
