// Stand-in for the PlayHaven SDK: the publisher token and secret that PlayHavenGlu configures.
package com.playhaven.src.common;

public class PHConfig {
	public static String token;
	public static String secret;
}
