// Stand-in for AE2: appeng.api.networking.security.IActionSource, only what Golem Core uses.
package appeng.api.networking.security;

public class IActionSource {
}
