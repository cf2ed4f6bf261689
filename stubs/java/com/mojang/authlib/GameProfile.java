// Stand-in for Mojang's authlib GameProfile: only what the mod and its jobs use.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
