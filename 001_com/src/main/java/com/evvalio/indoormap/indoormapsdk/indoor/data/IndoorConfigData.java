/*
 * Holds indoor map state: symbol and line options looked up by id, the current building list, and
 * the map ids to show first. Options are added without duplicates and cleared together. updateMaps
 * replaces the building list when the incoming set differs, reusing equal buildings already held,
 * then recomputes the show list from the first building and moves the building matching its first
 * id to the front. Getters return the live lists, so changes made by callers change this state.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.data;

import android.os.Build;

import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtLineOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;

import java.util.ArrayList;
import java.util.List;

public final class IndoorConfigData {

    private List<HtSymbolOptions> symbolOptions;
    private List<HtLineOptions> lineOptions;
    private List<IndoorMapBuilding> buildings;
    private List<String> needShowMapIds;

    public IndoorConfigData() {
        this.symbolOptions = new ArrayList<HtSymbolOptions>();
        this.lineOptions = new ArrayList<HtLineOptions>();
        this.buildings = new ArrayList<>();
        needShowMapIds = new ArrayList<>();

    }

    /**
     * contains relies on HtLineOptions equality, so an equal option already present is not added
     * again.
     */
    public void addHtLineOptions(HtLineOptions htLineOptions) {
        if (!this.lineOptions.contains(htLineOptions)) {
            this.lineOptions.add(htLineOptions);
        }
    }

    public void addHtSymbolOptions(HtSymbolOptions htSymbolOptions) {
        if (!this.symbolOptions.contains(htSymbolOptions)) {
            this.symbolOptions.add(htSymbolOptions);
        }
    }

    public void clearLineSymbols() {
        this.symbolOptions.clear();
        this.lineOptions.clear();
    }

    /**
     * Linear scan; returns the first match, or null when no option has that id.
     */
    public HtLineOptions findHtLineById(long id) {
        for (int i = 0; i < lineOptions.size(); i++) {
            if (lineOptions.get(i).getId() == id) {
                return lineOptions.get(i);
            }
        }

        return null;
    }

    public HtSymbolOptions findHtSymbolOptionsById(long id) {
        for (int i = 0; i < this.symbolOptions.size(); i++) {
            if (this.symbolOptions.get(i).getId() == id) {
                return this.symbolOptions.get(i);
            }
        }

        return null;
    }

    public List<HtLineOptions> getLineOptions() {
        return this.lineOptions;
    }

    public List<IndoorMapBuilding> getMapFloors() {
        return buildings;
    }

    public List<String> getNeedShowMapIds() {
        return needShowMapIds;
    }

    public List<HtSymbolOptions> getSymbolOptions() {
        return this.symbolOptions;
    }


    public void removeHtLineOptions(long id) {
        for (int i = 0; i < this.lineOptions.size(); i++) {
            if (this.lineOptions.get(i).getId() == id) {
                this.lineOptions.remove(i);
            }
        }
    }


    public void removeHtSymbolOptions(long id) {
        for (int i = 0; i < this.symbolOptions.size(); i++) {
            if (this.symbolOptions.get(i).getId() == id) {
                this.symbolOptions.remove(i);
            }
        }
    }



    /**
     * Returns the held building that equals the given one, so existing instances survive an
     * update; an unknown building is returned as is.
     */
    private IndoorMapBuilding resolveMap(IndoorMapBuilding indoorMapBuilding){
        if(buildings.indexOf(indoorMapBuilding)>=0){
            indoorMapBuilding = buildings.get(buildings.indexOf(indoorMapBuilding));
        }
        return indoorMapBuilding;
    }
    private void moveNeedShowMapToFront(){
        // With zero or one id nothing moves; for example, a first building with no cross list
        // yields just its own id, so the order stays.
        if(needShowMapIds==null||needShowMapIds.size()<=1){
            return;
        }
        IndoorMapBuilding needShowMap  = null;
        for(int i=0;i<buildings.size();i++){
            if(buildings.get(i).getMapId().equals(needShowMapIds.get(0))){
                needShowMap = buildings.get(i);
                break;
            }
        }
        if(needShowMap!=null){
            buildings.remove(needShowMap);
            buildings.add(0,needShowMap);
        }
    }

    /**
     * Returns false and changes nothing when every incoming building is already held and the
     * counts match, in any order. The passed list is rewritten in place. Example: held [A, B] with
     * incoming [B, A] gives false; incoming [A, C] gives true, with A kept as the held instance.
     */
    public synchronized boolean updateMaps(List<IndoorMapBuilding> indoorMapBuildings){
        if(buildings.containsAll(indoorMapBuildings)&&buildings.size()==indoorMapBuildings.size()){
            return false;
        }
        // List.replaceAll exists only from API 24; the loop below gives the same result on older
        // versions.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            indoorMapBuildings.replaceAll(this::resolveMap);
        }else{
            for(int i=0;i<indoorMapBuildings.size();i++){
                indoorMapBuildings.set(i, resolveMap(indoorMapBuildings.get(i)));
            }
        }
        // After this, buildings holds exactly the incoming list, with known buildings replaced by
        // their existing instances.
        buildings.removeAll(indoorMapBuildings);
        buildings.clear();
        buildings.addAll(indoorMapBuildings);
        // This must run after buildings is replaced, because it reads the new first building. It
        // yields null when the list is empty.
        needShowMapIds = buildCrossMapIds();
        moveNeedShowMapToFront();
        return true;
    }



    /**
     * Uses the first building's cross list when it is non-empty, otherwise a one-element list
     * holding that building's own map id. Example: a first building A with cross [B, C] gives [B,
     * C], so B is moved to the front.
     */
    private List<String> buildCrossMapIds(){
        if(buildings.size()==0){
            return null;
        }
        if(buildings.get(0).getCross()!=null&&buildings.get(0).getCross().size()>0){
            return buildings.get(0).getCross();
        }
        List<String> crossIds = new ArrayList<>();
        crossIds.add(buildings.get(0).getMapId());
        return crossIds;
    }


}
