/*
 * Keeps the resources for a scene, namely a config, a single algorithm record and a list of
 * further algorithm entries, and finds which algorithm's unzip path applies to a show data's pid.
 * findPath checks the single record first and reads the list only when the record does not match,
 * so the record wins when both hold the same id.
 */
package com.netease.insightar.refactor.data;

import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.LandResource;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;

import java.io.File;
import java.util.List;

public class ResourceResolver {

  private LandResource config;

  private AlgoInfo record;

  private List<NewAlgoInfo> items;

  private String buildCommonPath(String contentPath, int modelType) {
    return contentPath + "common" + File.separator + modelType;
  }

  public AlgoInfo getRecord() {
    return record;
  }

  // Returns the unzip path of the algorithm whose id matches the show data's pid, or "" if none matches.
  public String findPath(ArShowData showData, String projectLabel) {
    String pid = showData.getPid();
    // An entry matches only if its id equals pid and its algType is nonzero, so an entry of type 0
    // is passed over even when its id matches.
    if (record != null && record.getAlgoId().equals(pid) && record.getAlgType() != 0) {
      return record.getUnzipPath();
    } else if (items != null && !items.isEmpty()) {
      // The first matching entry in list order wins, and null entries are skipped.
      for (NewAlgoInfo info : items)
        if (info != null && info.getAlgoId().equals(pid) && info.getAlgType() != 0) {
          return info.getUnzipPath();
        }
    }
    return "";
  }

  public void setRecord(AlgoInfo record) {
    this.record = record;
  }

  public void setConfig(LandResource config) {
    this.config = config;
  }


  public void setItems(List<NewAlgoInfo> items) {
    this.items = items;
  }

  public LandResource getConfig() {
    return config;
  }

  /**
   * reset clears the config and the record but keeps items, so a later findPath can still match
   * from the old list.
   */
  protected void reset() {
    config = null;
    record = null;
  }

  public List<NewAlgoInfo> getItems() {
    return items;
  }
}
