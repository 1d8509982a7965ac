/*
 * Lists equipment kinds, each fixed with an equipable flag, and only InGame sets that flag to
 * true.
 */
package com.talvovex.slark.dynamic.model;

public enum EquipmentKind {
    InGame(true),
    Piece(false),
    Recipe(false),
    Gift(false),
    GachaPiece(false);
    
    public final boolean equipable;
    
    private EquipmentKind(boolean equipable) {
        this.equipable = equipable; 
    }
}
