/*
 * Builds the on-device paths where notebook data is stored, and creates missing folders and empty
 * files along the way. Two trees are used. One is a persistent tree rooted at getDataRootFolder,
 * holding books, worksheets, import data, package files and tutorial resources. The other is a
 * temporary tree under the SD-card directory and the localized contents_name folder, reached
 * through getPNFTempFolder and used for import, upload, convert, cloud and capture staging. Each
 * getter builds on a parent-folder getter, so asking for a deep file walks the chain from the root
 * down, and parents are often created even when isMake is false. An IOException from createNewFile
 * is logged and the already-built path is returned, so callers check exists() rather than null.
 */
package com.nortenix.app.Common;

import android.util.Log;

import com.nortenix.app.scrapbook.R;

import java.io.File;
import java.io.IOException;

public class PathDefine {

    /**
     * Name of the app folder inside the directory from Define.getFilesPathDir(); every persistent
     * path below, including the tutorial tree, is placed under it.
     */
    static final String RootAppFolder = "Scrapbook";

    /**
     * Every persistent getter calls this first, so each call re-checks the root and recreates it
     * with mkdirs, which also makes missing parent directories. The boolean result of mkdirs is
     * ignored, so the path is returned even if creation failed.
     */
    public static File getDataRootFolder() {

        String rootdir = Define.getFilesPathDir();
        File DataRootfolder = new File(rootdir, RootAppFolder);
        if (!DataRootfolder.exists()) { //없으면 폴더 생성
            DataRootfolder.mkdirs();
        }

        return DataRootfolder;
    }

    /**
     * Puts an empty .nomedia marker in the localized contents_name folder on the SD-card
     * directory, the same folder getPNFTempFolder builds temp under; Android's media scanner skips
     * folders holding such a file. mkdir, unlike mkdirs, makes only the last level, so the SD-card
     * directory itself must already exist. If createNewFile throws, the error is logged and the
     * already-assigned path is returned without the file.
     */
    public static File getPNFContentNomediaFile() {

        File NomediaFile=null;
        try {
            String sdDir = Define.getFilesSdCardPathDir();
            File pnfFolder = new File(sdDir, Define.getLangString(R.string.contents_name));
            if (!pnfFolder.exists())
                pnfFolder.mkdir();

            NomediaFile = new File(pnfFolder, ".nomedia");
            if ( !NomediaFile.exists() )
                NomediaFile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFContentNomediaFile IOException : " + e);
        }
        return NomediaFile;
    }

    /**
     * Same marker as getPNFContentNomediaFile, but placed in the persistent Scrapbook root so the
     * book and worksheet folders below it are covered.
     */
    public static File getNomediaFile() {

        File NomediaFile=null;
        try {
            File dataRootfolder = getDataRootFolder();

            NomediaFile = new File(dataRootfolder,".nomedia");
            if( !NomediaFile.exists())
                NomediaFile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getNomediaFile IOException : " + e);
        }
        return NomediaFile;
    }

    /**
     * Only the PNFLanguage folder depends on isMake; the Scrapbook root above it is always created
     * by getDataRootFolder. With isMake false the returned File may point to nothing, so callers
     * test exists().
     */
    public static File getLanguageFolder( boolean isMake ) {

        File dataRootfolder = getDataRootFolder();
        File languageFolder = new File(dataRootfolder, "PNFLanguage");
        if( !languageFolder.exists()) {
            //isMake가 true여야만 생성해준다.
            if ( isMake) languageFolder.mkdirs();
        }
        return languageFolder;
    }

    /**
     * Returns Scrapbook/PNFPackageVersion.dat. With isMake true an empty file is made when
     * missing; an existing file is left untouched because the exists() check skips createNewFile.
     */
    public static File getPackageVersionFile( boolean isMake) {
        File PackageVersionfile=null;
        try {
            File dataRootfolder = getDataRootFolder();

            PackageVersionfile = new File(dataRootfolder, "PNFPackageVersion.dat");
            if (!PackageVersionfile.exists() && isMake)
                PackageVersionfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPackageFile IOException : " + e);
        }
        return PackageVersionfile;
    }

    /**
     * Same pattern as getPackageVersionFile, applied to Scrapbook/PNFPackage.dat.
     */
    public static File getPackageFile( boolean isMake ) {

        File Packagefile=null;
        try {
            File dataRootfolder = getDataRootFolder();

            Packagefile = new File(dataRootfolder, "PNFPackage.dat");
            if( !Packagefile.exists() && isMake )
                Packagefile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPackageFile IOException : " + e);
        }
        return Packagefile;
    }

    /**
     * The shared Import folder is created whatever isMake is; only the per-id folder follows it.
     * For DIid "7" the path is Scrapbook/Import/Import_7. The id is concatenated as is, so a null
     * id yields Import_null.
     */
    public static File getImportFolder(String DIid, boolean isMake ) {

        File dataRootfolder = getDataRootFolder();
        File Importfolder =  new File(dataRootfolder, "Import");
        if ( !Importfolder.exists()) {
            Importfolder.mkdirs();
        }

        File DIfolder =  new File(Importfolder, "Import_" + DIid );
        if ( !DIfolder.exists()) {
            if ( isMake) DIfolder.mkdirs();
        }

        return DIfolder;
    }

    /**
     * Always passes true upward, so Import_<DIid> exists after every call; isMake only governs the
     * DI_<FileId> folder.
     */
    public static File getImportFile(String DIid, String FileId, boolean isMake ) {

        File DIfolder = getImportFolder( DIid, true );

        File Filefolder =  new File(DIfolder, "DI_" + FileId );
        // Example: getImportFile("7", "3", true) on a first call makes
        // Scrapbook/Import/Import_7/DI_3; a second call with true takes the else branch instead.
        if ( !Filefolder.exists()) {
            if ( isMake) Filefolder.mkdirs();
        }
        else {
            //기존데이터 삭제
            if ( isMake) {
                // 기존 폴더내 파일들 삭제
                BizCom.DeleteOnlyFile(Filefolder.toString());
                // With isMake true, an existing folder is first handed to BizCom.DeleteOnlyFile,
                // and mkdirs then makes sure the folder is in place again. With isMake false,
                // existing contents are left alone.
                Filefolder.mkdirs();
            }
        }

        return Filefolder;
    }

    /**
     * Passes false to getImportFile, so asking for a thumbnail never goes through the
     * existing-folder branch there. It also means DI_<FileId> is not created here; if that folder
     * is missing, createNewFile throws an IOException, which is logged, and the path is returned
     * anyway.
     */
    public static File getImportThumbnailFile(String DIid, String FileId, boolean isMake ) {

        File thumbnailfile = null;
        try {
            File Filefolder = getImportFile(DIid, FileId, false);

            thumbnailfile = new File(Filefolder, "thumbnail.png");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetThumbnailFile IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * Full-size JPEG companion of getImportThumbnailFile in the same DI_<FileId> folder. The same
     * rule applies: the folder must already exist for isMake to produce a file.
     */
    public static File getImportThumbnailFile_Full(String DIid, String FileId, boolean isMake ) {
        File thumbnailfile=null;
        try {
            File Filefolder = getImportFile(DIid, FileId, false);

            thumbnailfile = new File(Filefolder, "thumbnail_full.jpg");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetThumbnailFile_Full IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * Always creates the book folder, since true is passed, and creates PNFBookVersion.dat only
     * when isMake is set.
     */
    public static File getBookVersionFile(long bookId, boolean isMake ) {

        File BookVersionfile=null;
        try {
            File Bookfolder = getBookFolder( bookId, true );

            BookVersionfile = new File(Bookfolder, "PNFBookVersion.dat");
            if( !BookVersionfile.exists() && isMake )
                BookVersionfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getBookFile IOException : " + e);
        }
        return BookVersionfile;
    }

    /**
     * Book folders sit directly under the Scrapbook root, named from the numeric id: bookId 12
     * gives Scrapbook/PNFBook_12. Only this folder follows isMake.
     */
    public static File getBookFolder(long bookId, boolean isMake ) {

        File dataRootfolder = getDataRootFolder();
        File Bookfolder =  new File(dataRootfolder, "PNFBook_" + bookId );
        if ( !Bookfolder.exists()) {
            if ( isMake) Bookfolder.mkdirs();
        }

        return Bookfolder;
    }

    /**
     * The data file repeats the id inside its own folder: bookId 12 gives
     * Scrapbook/PNFBook_12/PNFBook_12.dat. The book folder is made regardless of isMake, so a call
     * with false still leaves the folder behind.
     */
    public static File getBookFile(long bookId, boolean isMake ) {

        File Bookfile=null;
        try {
            File Bookfolder = getBookFolder( bookId, true );

            Bookfile = new File(Bookfolder, "PNFBook_" + bookId + ".dat");
            if( !Bookfile.exists() && isMake )
                Bookfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getBookFile IOException : " + e);
        }
        return Bookfile;
    }

    /**
     * Creates the book folder always and the worksheet folder only on isMake. The name has no
     * separator, so bookId 12 and wsId 3 give Scrapbook/PNFBook_12/WorkSheet3. Each worksheet file
     * getter below passes true here, so its isMake only decides whether the file itself is made.
     */
    public static File getWorkSheetFolder(long bookId, long wsId, boolean isMake ) {

        File Bookfolder = getBookFolder( bookId, true );
        File wsfolder =  new File(Bookfolder, "WorkSheet" + wsId );
        if ( !wsfolder.exists()) {
            if ( isMake) wsfolder.mkdirs();
        }

        return wsfolder;
    }

    /**
     * PNG preview in the worksheet folder; the upload copy from
     * getPNFTempUploadWorkSheetThumbnailFile uses the same name.
     */
    public static File getWorkSheetThumbnailFile(long bookId, long wsId, boolean isMake ) {

        File thumbnailfile = null;
        try {
            File wsfolder = getWorkSheetFolder(bookId, wsId, true);

            thumbnailfile = new File(wsfolder, "thumbnail.png");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetThumbnailFile IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * Full-size JPEG next to thumbnail.png in the same worksheet folder.
     */
    public static File getWorkSheetThumbnailFile_Full(long bookId, long wsId, boolean isMake ) {
        File thumbnailfile=null;
        try {
            File wsfolder = getWorkSheetFolder(bookId, wsId, true);

            thumbnailfile = new File(wsfolder, "thumbnail_full.jpg");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetThumbnailFile_Full IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * Audio slot of a worksheet. There is one sound.wav per worksheet, so each request for a given
     * worksheet returns the same path.
     */
    public static File getWorkSheetRecordFile(long bookId, long wsId, boolean isMake ) {
        File recordfile = null;
        try {
            File wsfolder = getWorkSheetFolder( bookId, wsId, true );

            recordfile = new File(wsfolder, "sound.wav");
            if( !recordfile.exists() && isMake)
                recordfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetThumbnailFile_Full IOException : " + e);
        }
        return recordfile;
    }

    /**
     * PDFbg.png beside the other worksheet files, with the same folder and isMake rules as the
     * thumbnail getters.
     */
    public static File getWorkSheetPDFBgFile(long bookId, long wsId, boolean isMake ) {
        File pdfbgfile = null;
        try {
            File wsfolder = getWorkSheetFolder(bookId, wsId, true);

            pdfbgfile = new File(wsfolder, "PDFbg.png");
            if( !pdfbgfile.exists() && isMake)
                pdfbgfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetPDFBgFile IOException : " + e);
        }
        return pdfbgfile;
    }

    /**
     * Stroke data is split by index into separate files: index 0 and 1 give Stroke_0.dat and
     * Stroke_1.dat in the worksheet folder. A negative index is still concatenated, giving
     * Stroke_-1.dat.
     */
    public static File getWorkSheetStrokeFile( long bookId, long wsId, int index, boolean isMake ) {

        File strokefile=null;
        try {
            File wsfolder = getWorkSheetFolder( bookId, wsId, true );

            strokefile = new File(wsfolder, "Stroke_" + index + ".dat");
            if( !strokefile.exists() && isMake )
                strokefile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetStrokeFile IOException : " + e);
        }
        return strokefile;
    }

    //-----------------------------------------------------------------------------------------------
    // 기존 파일을 삭제하는 루틴.
    //-----------------------------------------------------------------------------------------------
    public static void delWorkSheetStrokeFile( long bookId, long wsId, int index ) {

        // Asks for the worksheet folder with true, so deleting a stroke file creates the book and
        // worksheet folders if they were missing. The result of delete() is ignored, so a failed
        // delete goes unreported.
        File wsfolder = getWorkSheetFolder( bookId, wsId, true );

        File strokefile = new File(wsfolder, "Stroke_" + index + ".dat");
        if (strokefile.exists() ) {
            strokefile.delete();
        }
    }

    /**
     * Same index naming as getWorkSheetStrokeFile but with the .lol extension, so each index can
     * have a .dat and a .lol file side by side. The temp upload and cloud figure folders use the
     * same Stroke_<index>.lol name.
     */
    public static File getWorkSheetStrokeLolFile( long bookId, long wsId, int index, boolean isMake ) {

        File strokefile=null;
        try {
            File wsfolder = getWorkSheetFolder( bookId, wsId, true );

            strokefile = new File(wsfolder, "Stroke_" + index + ".lol");
            if( !strokefile.exists() && isMake )
                strokefile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getWorkSheetStrokeLolFile IOException : " + e);
        }
        return strokefile;
    }

    public static void delWorkSheetStrokeLolFile( long bookId, long wsId, int index ) {

        // Deletes only the .lol file; the .dat file with the same index is removed separately
        // through delWorkSheetStrokeFile. This call also creates the worksheet folder chain when
        // missing.
        File wsfolder = getWorkSheetFolder( bookId, wsId, true );

        File strokefile = new File(wsfolder, "Stroke_" + index + ".lol");
        if (strokefile.exists() ) {
            strokefile.delete();
        }
    }
    //tutorial
    public static File getPNFTempServerResourceCountryFolder ( int _country) {
        // Tutorial resources are grouped per country code under Scrapbook/tuto, which is in the
        // persistent root despite the Temp in the name. The country folder is created on every
        // call: country 5 gives Scrapbook/tuto/5.
        File tempTutoFolder = getPNFTempTutoFolder(true);

        File tempCountryFolder = new File(tempTutoFolder,String.valueOf(_country) );
        if ( !tempCountryFolder.exists() ) {
            tempCountryFolder.mkdirs();
        }

        return tempCountryFolder;
    }

    /**
     * Adds a version level below the country: country 5 and version "2" give Scrapbook/tuto/5/2,
     * created if missing.
     */
    public static File getPNFTempServerResourceVersionFolder ( int _country, String version) {

        File tempCountryFolder = getPNFTempServerResourceCountryFolder( _country);

        File tempVersionFolder = new File(tempCountryFolder, version );
        if ( !tempVersionFolder.exists() ) {
            tempVersionFolder.mkdirs();
        }

        return tempVersionFolder;
    }

   /**
    * Archives sit at country level, not in a version folder, and are only named here, never
    * created: country 5 gives Scrapbook/tuto/5/welcome.zip.
    */
   public static File getPNFTempServerResourceCountryWelcomeZipFile( int _country) {

       File tempCountryFolder = getPNFTempServerResourceCountryFolder( _country);

       File tempWelcomeZipFile = new File(tempCountryFolder, "welcome.zip" );

       return tempWelcomeZipFile;
    }

    /**
     * Despite the File suffix this returns a directory, made with mkdirs, at
     * Scrapbook/tuto/<country>/<version>/welcome. Content from different versions stays apart,
     * while the zip at country level is one shared slot.
     */
    public static File getPNFTempServerResourceCountryWelcomeFile( int _country, String version ) {

        File tempVersionFolder = getPNFTempServerResourceVersionFolder( _country, version);

        File tempWelcomeFile = new File(tempVersionFolder, "welcome" );
        if ( !tempWelcomeFile.exists() ) {
            tempWelcomeFile.mkdirs();
        }
        return tempWelcomeFile;
    }

    /**
     * sp1.zip at country level, following the same naming-only rule as the welcome archive.
     */
    public static File getPNFTempServerResourceCountrySP1ZipFile( int _country) {

        File tempCountryFolder = getPNFTempServerResourceCountryFolder( _country);

        File tempSP1ZipFile = new File(tempCountryFolder, "sp1.zip" );

        return tempSP1ZipFile;
    }

    /**
     * Version-specific sp1 directory, created the same way as the welcome folder.
     */
    public static File getPNFTempServerResourceCountrySP1File( int _country, String version ) {

        File tempVersionFolder = getPNFTempServerResourceVersionFolder( _country, version);

        File tempSP1File = new File(tempVersionFolder, "sp1" );
        if ( !tempSP1File.exists() ) {
            tempSP1File.mkdirs();
        }
        return tempSP1File;
    }

    /**
     * sp2.zip at country level, named only.
     */
    public static File getPNFTempServerResourceCountrySP2ZipFile( int _country) {

        File tempCountryFolder = getPNFTempServerResourceCountryFolder( _country);

        File tempSP2ZipFile = new File(tempCountryFolder, "sp2.zip" );

        return tempSP2ZipFile;
    }

    /**
     * Version-specific sp2 directory, made with mkdirs when missing.
     */
    public static File getPNFTempServerResourceCountrySP2File( int _country, String version ) {

        File tempVersionFolder = getPNFTempServerResourceVersionFolder( _country, version);

        File tempSP2File = new File(tempVersionFolder, "sp2" );
        if ( !tempSP2File.exists() ) {
            tempSP2File.mkdirs();
        }
        return tempSP2File;
    }

    /**
     * sm.zip at country level, named only.
     */
    public static File getPNFTempServerResourceCountrySMZipFile( int _country) {

        File tempCountryFolder = getPNFTempServerResourceCountryFolder( _country);

        File tempSMZipFile = new File(tempCountryFolder, "sm.zip" );

        return tempSMZipFile;
    }

    /**
     * Version-specific sm directory, made with mkdirs when missing.
     */
    public static File getPNFTempServerResourceCountrySMFile( int _country, String version ) {

        File tempVersionFolder = getPNFTempServerResourceVersionFolder( _country, version);

        File tempSMFile = new File(tempVersionFolder, "sm" );
        if ( !tempSMFile.exists() ) {
            tempSMFile.mkdirs();
        }
        return tempSMFile;
    }

    // import

   public static File getPNFTempImportWebFile() {

       // Temp import files are only named, never created; the import folder above is made on every
       // call because true is passed. The web, stream and evernote files share the .equilnote
       // extension but have fixed names, so each kind has one slot that every import of that kind
       // reuses.
       File tempImportFolder = getPNFTempImportFolder(true);

       File tempStreamFile = new File(tempImportFolder, "web.equilnote" );

       return tempStreamFile;
   }

    public static File getPNFTempImportStreamFile() {

        // Stream import slot next to web.equilnote in the same temp import folder.
        File tempImportFolder = getPNFTempImportFolder(true);

        File tempStreamFile = new File(tempImportFolder, "stream.equilnote" );

        return tempStreamFile;
    }

    public static File getPNFTempUploadStreamFolder(boolean isMake) {

        // The upload folder is always made; only the stream subfolder follows isMake.
        File tempUploadFolder = getPNFTempUploadFolder(true);

        File tempStreamFolder = new File(tempUploadFolder, "stream" );
        if ( !tempStreamFolder.exists() && isMake == true ) {
            tempStreamFolder.mkdirs();
        }
        return tempStreamFolder;
    }

    public static File getPNFTempUploadStreamFile() {

        // The stream file sits in the upload folder itself, beside the stream folder from
        // getPNFTempUploadStreamFolder, not inside it.
        File tempUploadFolder = getPNFTempUploadFolder(true);

        File tempStreamFile = new File(tempUploadFolder, "stream.equilnote" );

        return tempStreamFile;
    }

    //tutorial
    public static File getPNFTempTutoFolder(boolean isMake) {
        // Root of the tutorial tree. The getPNFTempServerResource getters reach it through
        // getPNFTempServerResourceCountryFolder with true.
        File dataRootfolder = getDataRootFolder();
        File tempTutoFolder = new File(dataRootfolder, "tuto" );
        if ( !tempTutoFolder.exists() && isMake == true ) {
            tempTutoFolder.mkdirs();
        }
        return tempTutoFolder;
    }

    //evernote
    public static File getPNFTempImportEvernoteFile(boolean isMake) {

        // The import folder is always created; the file is only named.
        File tempImportFolder = getPNFTempImportFolder(true);

        File tempEvernoteFile = new File(tempImportFolder, "evernote.equilnote" );

        return tempEvernoteFile;
    }
    //pdf
    public static File getPNFTempImportPDFFile(boolean isMake) {

        File tempImportFolder = getPNFTempImportFolder(true);

        // The PDF name comes from the localized file_name string, so the slot's name changes with
        // the device language. The PPT getter below uses the same base name.
        File tempPDFFile = new File(tempImportFolder, Define.getLangString(R.string.file_name) + ".pdf" );

        return tempPDFFile;
    }

    //ppt
    public static File getPNFTempImportPPTFile(boolean isMake) {
        // Shares the base name with the PDF slot but ends in .ppt, so both can sit in the import
        // folder at once.
        File tempImportFolder = getPNFTempImportFolder(true);

        File tempPPTFile = new File(tempImportFolder, Define.getLangString(R.string.file_name) + ".ppt" );

        return tempPPTFile;
    }


    // 아래 경로 생성.
    //sdcard/
    //contents_name/
    //temp/
    public static File getPNFTempFolder( boolean isMake ) {

        // isMake guards both levels; with false nothing is created and the returned temp path may
        // not exist. Every temp getter below starts here, so the whole temp tree lives in the
        // localized contents_name folder, which getPNFContentNomediaFile marks with .nomedia.
        String sdDir = Define.getFilesSdCardPathDir();
        File pnfFolder = new File(sdDir, Define.getLangString(R.string.contents_name));
        if (!pnfFolder.exists() && isMake == true )
            pnfFolder.mkdirs();

        File tempFolder = new File(pnfFolder, "temp" );
        if ( !tempFolder.exists() && isMake == true ) {
            tempFolder.mkdirs();
        }

        return tempFolder;
    }

    public static File getPNFTempImportFolder( boolean isMake ) {

        // Passes its isMake down, so with false the chain from contents_name to import is left as
        // it is.
        File tempFolder = getPNFTempFolder( isMake );

        File tempImportFolder = new File(tempFolder, "import" );
        if ( !tempImportFolder.exists() && isMake == true ) {
            tempImportFolder.mkdirs();
        }

        return tempImportFolder;
    }

    public static File getPNFTempUploadFolder( boolean isMake ) {

        // Same as the import folder, but for the upload staging area.
        File tempFolder = getPNFTempFolder( isMake );

        File tempUploadFolder = new File(tempFolder, "upload" );
        if ( !tempUploadFolder.exists() && isMake == true ) {
            tempUploadFolder.mkdirs();
        }

        return tempUploadFolder;
    }

    // 특정 노트북용 upload temp 폴더 생성.
    public static File getPNFTempUploadBookFolder( long bookId, boolean isMake ) {

        // The book folder is named by the bare id, so bookId 12 gives temp/upload/12, unlike
        // PNFBook_12 in the persistent tree.
        File tempUploadFolder = getPNFTempUploadFolder( isMake );

        File tempUploadBookFolder = new File(tempUploadFolder, String.valueOf(bookId) );
        if ( !tempUploadBookFolder.exists() && isMake == true ) {
            tempUploadBookFolder.mkdirs();
        }

        return tempUploadBookFolder;
    }

    public static File getPNFTempUploadPDFFolder( boolean isMake ) {

        // PDF staging sits beside the per-book folders in upload. String.valueOf of a long yields
        // only digits and an optional minus sign, so a book folder never takes the name PDF.
        File tempUploadFolder = getPNFTempUploadFolder( isMake );

        File tempUploadPDFFolder = new File(tempUploadFolder, "PDF" );
        if ( !tempUploadPDFFolder.exists() && isMake == true ) {
            tempUploadPDFFolder.mkdirs();
        }

        return tempUploadPDFFolder;
    }

    // 주어진 book 폴더 아래 info 폴더.
    public static File getPNFTempUploadInfoFolder( File bookFolder, boolean isMake ) {

        // This overload uses the caller's folder without creating it first. With isMake true,
        // mkdirs makes any missing parents, so info appears under whatever base is passed.
        File tempUploadInfoFolder = new File( bookFolder, "info" );
        if ( !tempUploadInfoFolder.exists() && isMake == true ) {
            tempUploadInfoFolder.mkdirs();
        }

        return tempUploadInfoFolder;
    }


    public static File getPNFTempUploadInfoFolder( long bookId, boolean isMake ) {

        // Resolves temp/upload/<bookId>/info through getPNFTempUploadBookFolder, so with isMake
        // false no level is created.
        File tempUploadBookFolder = getPNFTempUploadBookFolder( bookId, isMake );

        File tempUploadInfoFolder = new File( tempUploadBookFolder, "info" );
        if ( !tempUploadInfoFolder.exists() && isMake == true ) {
            tempUploadInfoFolder.mkdirs();
        }

        return tempUploadInfoFolder;
    }

    public static File getPNFTempUploadWorkSheetFolder( File bookFolder, long wsId, boolean isMake ) {

        // Worksheet staging folders are named by the bare wsId inside the given book folder, which
        // is used as passed.
        File tempUploadWorkSheetFolder = new File( bookFolder, String.valueOf(wsId) );
        if ( !tempUploadWorkSheetFolder.exists() && isMake == true ) {
            tempUploadWorkSheetFolder.mkdirs();
        }

        return tempUploadWorkSheetFolder;
    }

    public static File getPNFTempUploadWorkSheetFolder( long bookId, long wsId, boolean isMake ) {

        // bookId 12 and wsId 3 give temp/upload/12/3; isMake is passed down, so false creates
        // nothing at any level.
        File tempUploadBookFolder = getPNFTempUploadBookFolder( bookId, isMake );

        File tempUploadWorkSheetFolder = new File( tempUploadBookFolder, String.valueOf(wsId) );
        if ( !tempUploadWorkSheetFolder.exists() && isMake == true ) {
            tempUploadWorkSheetFolder.mkdirs();
        }

        return tempUploadWorkSheetFolder;
    }



    public static File getPNFTempUploadWorkSheetStrokeLolFile( long bookId, long wsId, int index, boolean isMake ) {

        File strokefile=null;
        try {
            // Always creates the staged worksheet folder chain, since true is passed, and creates
            // the .lol file only on isMake. The name matches getWorkSheetStrokeLolFile, so both
            // trees use Stroke_<index>.lol for the same index.
            File tempWsfolder = getPNFTempUploadWorkSheetFolder( bookId, wsId, true );

            strokefile = new File(tempWsfolder, "Stroke_" + index + ".lol");
            if( !strokefile.exists() && isMake )
                strokefile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetStrokeLolFile IOException : " + e);
        }
        return strokefile;
    }

    /**
     * The File form works under a book folder the caller already holds; the long form resolves
     * temp/upload/<bookId> first. Both pass true for the worksheet folder and apply isMake only to
     * the file.
     */
    public static File getPNFTempUploadWorkSheetThumbnailFile(File bookFolder, long wsId, boolean isMake ) {
        File thumbnailfile = null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder(bookFolder, wsId, true);

            thumbnailfile = new File(tempWsfolder, "thumbnail.png");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetThumbnailFile IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * For bookId 12 and wsId 3 this gives temp/upload/12/3/thumbnail.png, mirroring
     * Scrapbook/PNFBook_12/WorkSheet3/thumbnail.png.
     */
    public static File getPNFTempUploadWorkSheetThumbnailFile(long bookId, long wsId, boolean isMake ) {

        File thumbnailfile = null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder(bookId, wsId, true);

            thumbnailfile = new File(tempWsfolder, "thumbnail.png");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetThumbnailFile IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * Full-size JPEG in the staged worksheet folder under a caller-supplied book folder.
     */
    public static File getPNFTempUploadWorkSheetThumbnailFile_Full( File bookFolder, long wsId, boolean isMake ) {
        File thumbnailfile=null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder(bookFolder, wsId, true);

            thumbnailfile = new File(tempWsfolder, "thumbnail_full.jpg");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetThumbnailFile_Full IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * Full-size JPEG at temp/upload/<bookId>/<wsId>/thumbnail_full.jpg.
     */
    public static File getPNFTempUploadWorkSheetThumbnailFile_Full(long bookId, long wsId, boolean isMake ) {
        File thumbnailfile=null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder(bookId, wsId, true);

            thumbnailfile = new File(tempWsfolder, "thumbnail_full.jpg");
            if( !thumbnailfile.exists() && isMake)
                thumbnailfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetThumbnailFile_Full IOException : " + e);
        }
        return thumbnailfile;
    }

    /**
     * sound.wav in the staged worksheet folder under a caller-supplied book folder, with the same
     * name as the persistent recording.
     */
    public static File getPNFTempUploadWorkSheetRecordFile( File bookFolder, long wsId, boolean isMake ) {
        File recordfile = null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder( bookFolder, wsId, true );

            recordfile = new File(tempWsfolder, "sound.wav");
            if( !recordfile.exists() && isMake)
                recordfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetRecordFile IOException : " + e);
        }
        return recordfile;
    }

    /**
     * sound.wav at temp/upload/<bookId>/<wsId>, created only on isMake.
     */
    public static File getPNFTempUploadWorkSheetRecordFile(long bookId, long wsId, boolean isMake ) {
        File recordfile = null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder( bookId, wsId, true );

            recordfile = new File(tempWsfolder, "sound.wav");
            if( !recordfile.exists() && isMake)
                recordfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetRecordFile IOException : " + e);
        }
        return recordfile;
    }

    /**
     * PDFbg.png under a caller-supplied book folder, matching the persistent worksheet file name.
     */
    public static File getPNFTempUploadWorkSheetPDFBgFile(File bookFolder, long wsId, boolean isMake ) {
        File pdfbgfile = null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder(bookFolder, wsId, true);

            pdfbgfile = new File(tempWsfolder, "PDFbg.png");
            if( !pdfbgfile.exists() && isMake)
                pdfbgfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetPDFBgFile IOException : " + e);
        }
        return pdfbgfile;
    }

    /**
     * PDFbg.png at temp/upload/<bookId>/<wsId>, created only on isMake.
     */
    public static File getPNFTempUploadWorkSheetPDFBgFile(long bookId, long wsId, boolean isMake ) {
        File pdfbgfile = null;
        try {
            File tempWsfolder = getPNFTempUploadWorkSheetFolder(bookId, wsId, true);

            pdfbgfile = new File(tempWsfolder, "PDFbg.png");
            if( !pdfbgfile.exists() && isMake)
                pdfbgfile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempUploadWorkSheetPDFBgFile IOException : " + e);
        }
        return pdfbgfile;
    }

    // sdcard/
    // contents_name/
    // temp/
    // convert/
    public static File getPNFTempConvertFolder( boolean isMake ) {

        // Convert staging under temp follows the same isMake rule as import and upload: false
        // creates no level.
        File tempFolder = getPNFTempFolder( isMake );

        File tempConvertFolder = new File(tempFolder, "convert" );
        if ( !tempConvertFolder.exists() && isMake == true ) {
            tempConvertFolder.mkdirs();
        }

        return tempConvertFolder;
    }

    public static File getPNFTempConvertBookFolder( long bookId, boolean isMake ) {

        // Per-book convert folder named by the bare id, for example temp/convert/12.
        File tempConvertFolder = getPNFTempConvertFolder( isMake );

        File tempConvertBookFolder = new File(tempConvertFolder, String.valueOf(bookId) );
        if ( !tempConvertBookFolder.exists() && isMake == true ) {
            tempConvertBookFolder.mkdirs();
        }

        return tempConvertBookFolder;
    }

    // sdcard/
    // contents_name/
    // temp/
    // Cloud/
    public static File getPNFTempCloudFolder( boolean isMake ) {

        // Cloud staging. Unlike most file getters, the figure chain below passes isMake all the
        // way down.
        File tempFolder = getPNFTempFolder( isMake );

        File tempCloudFolder = new File(tempFolder, "Cloud" );
        if ( !tempCloudFolder.exists() && isMake == true ) {
            tempCloudFolder.mkdirs();
        }

        return tempCloudFolder;
    }

    public static File getPNFTempCloudFigureFolder( boolean isMake ) {

        // temp/Cloud/Figure, created only when isMake is true.
        File tempCloudFolder = getPNFTempCloudFolder( isMake );

        File tempFigureFolder = new File( tempCloudFolder, "Figure" );
        if ( !tempFigureFolder.exists() && isMake == true ) {
            tempFigureFolder.mkdirs();
        }

        return tempFigureFolder;
    }

    public static File getPNFTempCloudFigureStrokeLolFile ( int index, boolean isMake ) {

        // With isMake false no folder or file is made, so the path can point into a missing
        // folder. With true, the whole chain and an empty Stroke_<index>.lol are made. An
        // IOException from createNewFile is logged and the path is returned.
        File tempFigureFolder = getPNFTempCloudFigureFolder( isMake );

        File strokefile = new File(tempFigureFolder, "Stroke_" + index + ".lol");
        try {
            if( !strokefile.exists() && isMake )
                strokefile.createNewFile();
        }
        catch (IOException e) {
            Log.e("error", "getPNFTempCloudFigureStrokeLolFile IOException : " + e);
        }

        return strokefile;
    }

    public static File getCaptureFilesFolder( boolean isMake ) {

        // isMake reaches only getPNFTempFolder; the capture folder is made on every call. mkdirs
        // then also makes any missing temp and contents_name folders, so the folder exists after
        // the call either way.
        File tempFolder = getPNFTempFolder( isMake );
        File capturefolder =  new File(tempFolder, "capture");
        if ( !capturefolder.exists()) {
            capturefolder.mkdirs();
        }

        return capturefolder;
    }

    public static File getCaptureFilesFile() {
        // The file has a fixed name, so each call returns the same path and only one Capture.png
        // can sit there at a time; the file itself is not created.
        File capturefolder = getCaptureFilesFolder( true );

        File capturefile = new File( capturefolder, "Capture.png");

        return capturefile;
    }

    public static File getCapturePDFFile() {
        // PDF counterpart of Capture.png in the same folder, with the same single-slot rule.
        File capturefolder = getCaptureFilesFolder( true );

        File capturefile = new File( capturefolder, "Capture.pdf");

        return capturefile;
    }

}
