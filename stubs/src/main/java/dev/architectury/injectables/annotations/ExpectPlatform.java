// Stand-in for Architectury: plain replacement that lets the mod's code run here.
package dev.architectury.injectables.annotations;

public @interface ExpectPlatform {
    @interface Transformed {
    }
}
