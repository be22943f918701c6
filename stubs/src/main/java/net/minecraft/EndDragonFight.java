// Stand-in for Minecraft's End dragon fight (the fight itself is not rebuilt; only its presence).
package net.minecraft;

public class EndDragonFight {
}
