/*
 * Album access by identifier: add assets with a copy flag, remove assets, each taking a
 * continuation and returning Object, and look up an Album.
 */
package medialibrary;

import Lj.b_2;

import expo.modules.medialibrary.next.objects.album.Album;

import java.util.List;

public interface MediaLibraryRepository {
    Object addAssetsToAlbum(String identifier, List assets, Boolean copy, b_2 continuation);

    Object removeAssetsFromAlbum(String identifier, List assets, b_2 continuation);

    Album getAlbum(String identifier);
}
