/*
 * Update-check result with version, url, description, size and force flag.
 */
package com.valdario.res.bean.net;

public final class UpdateInfo {
    public String version, url, desc;
    public double size;
    public boolean force;
}
